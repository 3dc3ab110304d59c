/*
 * Immutable event that carries one string key, which subscribers read through getKey.
 */
package com.lorvotor.pastel.doll.event;

/**
 * EventBus: 打开已保存的装扮 (key), "random" 为随机装扮
 */
public class ItemSelectEvent {
    private String key;

    public ItemSelectEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
