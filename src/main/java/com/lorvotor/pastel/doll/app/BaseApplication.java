/*
 * Keeps the running application in a static field and stores two ad-warning counters in the
 * private "ads_status" preferences file. LitePal is initialized here so that database records can
 * be saved from the first activity onward.
 */
package com.lorvotor.pastel.doll.app;

import android.app.Application;
import android.content.SharedPreferences;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    public static BaseApplication context;
    // true: 不加载任何广告
    public static boolean mDisabledAds = false;

    private SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // sp is only set here, so the getters and setters below work only after onCreate has run.
        sp = getSharedPreferences("ads_status", MODE_PRIVATE);
        LitePal.initialize(this);
    }

    /**
     * 无效点击的次数, 没有时为 0
     */
    public int getAdsInvaildClickedStatus() {
        return sp.getInt("invalid_clicked", 0);
    }

    public void setAdsInvaildClickedStatus(int num) {
        // commit() writes synchronously, so the new count is already on disk if the process ends
        // right after.
        sp.edit().putInt("invalid_clicked", num).commit();
    }

    /**
     * >0: 下次启动时显示无效点击警告
     */
    public int getNeedShowAdsDiaStatus() {
        return sp.getInt("need_show_dia", 0);
    }

    public void setNeedShowAdsDiaStatus(int status) {
        sp.edit().putInt("need_show_dia", status).commit();
    }
}
