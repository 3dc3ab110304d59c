/*
 * LitePal entity holding the counters for one ad display: click and app-leave counts, a load flag
 * and time, and an invalid mark. BaseActivity creates it on the first click, saves it after each
 * change and logs its toString form.
 */
package com.lorvotor.pastel.doll.bean;

import org.litepal.crud.DataSupport;

/**
 * 一次广告展示的点击记录, mAdtype: 1 banner, 2 interstitial, 3 rewarded
 */
public class AdsRecordClicked extends DataSupport {
    /**
     * Raised once per onAdClicked. A value of 2 or more marks the record invalid.
     */
    private int mAdClickedNum;
    /**
     * Raised once per onAdLeftApplication. It plays no part in the invalid check.
     */
    private int mAdLeftNum;
    private int mAdLoadFlag;
    private int mAdtype;
    private int mAdInvalidFlag;
    private long mAdLoadTime;

    public int getmAdClickedNum() {
        return mAdClickedNum;
    }

    public void setmAdClickedNum(int mAdClickedNum) {
        this.mAdClickedNum = mAdClickedNum;
    }

    public int getmAdLeftNum() {
        return mAdLeftNum;
    }

    public void setmAdLeftNum(int mAdLeftNum) {
        this.mAdLeftNum = mAdLeftNum;
    }

    public int getmAdLoadFlag() {
        return mAdLoadFlag;
    }

    public void setmAdLoadFlag(int mAdLoadFlag) {
        this.mAdLoadFlag = mAdLoadFlag;
    }

    public int getmAdtype() {
        return mAdtype;
    }

    public void setmAdtype(int mAdtype) {
        this.mAdtype = mAdtype;
    }

    public int getmAdInvalidFlag() {
        return mAdInvalidFlag;
    }

    public void setmAdInvalidFlag(int mAdInvalidFlag) {
        this.mAdInvalidFlag = mAdInvalidFlag;
    }

    public long getmAdLoadTime() {
        return mAdLoadTime;
    }

    public void setmAdLoadTime(long mAdLoadTime) {
        this.mAdLoadTime = mAdLoadTime;
    }

    @Override
    public String toString() {
        // BaseActivity uses this as the info text in its ad log lines.
        return "type:" + mAdtype + ",clicked:" + mAdClickedNum + ",left:" + mAdLeftNum + ",load:" + mAdLoadFlag
                + ",loadTime:" + mAdLoadTime + ",invalid:" + mAdInvalidFlag;
    }
}
