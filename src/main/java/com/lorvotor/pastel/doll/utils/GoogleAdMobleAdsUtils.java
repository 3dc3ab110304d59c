/*
 * Process-wide ad state kept as public static fields that screens read and change directly, with
 * no methods or locking around them.
 */
package com.lorvotor.pastel.doll.utils;

/**
 * 广告开关、频率和计数 (整个进程共用)
 */
public class GoogleAdMobleAdsUtils {
    public static boolean mFirstLoading = true;
    /**
     * Turns true once non-personalised ads are chosen, as the launcher tests check.
     */
    public static boolean mNPA = false;
    public static boolean mNeedShowReward = true;
    public static boolean mNeedShowBanner = true;
    public static boolean mNeedShowInterstitial = true;

    // 每切换几次界面加载一次插屏
    public static int mInterstitialFrequency = 2;
    public static int mVideoAdRequestFailNum = 0;
    /**
     * The cap that mVideoAdRequestFailNum is compared against, starting at 3.
     */
    public static int mVideoAdRequestFailMaxNum = 3;

    public static long mInterstitialLoadedAdsTime = 0;
    public static long mSwitchInterstitialNum = 0;
    /**
     * Grows by one for each key-button click, as the editor tests check, and is never reset here.
     */
    public static long mSwitchInterstitialAllNum = 0;
    public static long mSwitchActNum = 0;
    public static long mDislayInterstitialNum = 0;
    public static long mDislayBannerNum = 0;
    public static long mReward1ShowClickedNum = 0;
    public static long mRewardClickedAdsTime = 0;

    public static String mMaxAdContentRating = "G";
}
