/*
 * LitePal row marking one item as unlocked, with the unlock time stored as a long.
 */
package com.lorvotor.pastel.doll.bean;

import org.litepal.crud.DataSupport;

/**
 * 已解锁的格子 (name = 格子图片路径)
 */
public class UnLock1DataSupport extends DataSupport {
    private String name;
    private long unLockTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUnLockTime() {
        return unLockTime;
    }

    public void setUnLockTime(long unLockTime) {
        this.unLockTime = unLockTime;
    }
}
