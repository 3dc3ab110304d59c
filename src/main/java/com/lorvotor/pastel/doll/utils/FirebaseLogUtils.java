/*
 * Static wrappers that send analytics data through the FirebaseAnalytics instance of the
 * application context: the non-personalised-ads choice as the user property ads_npa (the text
 * "true" or "false"), the current screen, and named events with a bundle.
 */
package com.lorvotor.pastel.doll.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvotor.pastel.doll.app.BaseApplication;

/**
 * Firebase 统计
 */
public class FirebaseLogUtils {

    /**
     * Fetched from BaseApplication.context on every call rather than held in a field.
     */
    private static FirebaseAnalytics get() {
        return FirebaseAnalytics.getInstance(BaseApplication.context);
    }

    // 用户是否选择了非个性化广告
    public static void LogSetUserAdsNPAProperty(Boolean npa) {
        get().setUserProperty("ads_npa", String.valueOf(npa));
    }

    public static void LogCurrentScreen(Activity activity, String screenName, String screenClass) {
        get().setCurrentScreen(activity, screenName, screenClass);
    }

    public static void LogEvent(String event, Bundle bundle) {
        get().logEvent(event, bundle);
    }
}
