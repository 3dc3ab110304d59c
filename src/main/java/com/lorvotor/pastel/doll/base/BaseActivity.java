/*
 * Base activity that loads AdMob banner and interstitial ads, keeps a LitePal click record for
 * each ad display, and logs ad events. A click goes through adClicked, which creates the record on
 * the first click and counts clicks or app-leaves. On a second click in the same record it calls
 * processAdsInvaildClicked, which marks the record and bumps the counters in BaseApplication.
 * showInterstitial stores the pending navigation, shows the loading overlay and posts a delayed
 * show. The ad's onAdClosed, or the no-ad path, then runs toNext to start the stored intent and
 * call the listener. Permission results are forwarded to MPermissionUtils.
 */
package com.lorvotor.pastel.doll.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.app.BaseApplication;
import com.lorvotor.pastel.doll.bean.AdsRecordClicked;
import com.lorvotor.pastel.doll.interfaces.MyActLoadingListener;
import com.lorvotor.pastel.doll.interfaces.MyAdListener;
import com.lorvotor.pastel.doll.utils.AssetUtils;
import com.lorvotor.pastel.doll.utils.FirebaseLogUtils;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.pastel.doll.utils.L;

import java.util.Locale;

/**
 * 界面基类: 广告 (adType 1 banner, 2 插屏, 3 激励视频), 点击记录, 上报, 权限
 */
public class BaseActivity extends FragmentActivity {
    // 与编辑界面 getSharedPreferences(null, MODE_PRIVATE) 同一个文件
    protected SharedPreferences mSharedPreferences;
    protected long mActCreateTime;
    protected String mSonActivityName;
    protected long mFirstInstallMs;
    protected boolean mShowBanner, mShowInterstitial;
    public MyActLoadingListener mActLoadingListener;

    protected AdsRecordClicked mRewardedAdsRecItem;
    protected long mRewardedLoadedTime, mRewardedStartedShowAdsTime, mRewardedCompletedShowAdstime,
            mRewardedClickedAdsTime, mRewardedClosedAdsTime, mRewardedOpenedAdsTime, mRewardedGetRewardedTime;

    // banner 和插屏的点击记录, 第一次点击时创建
    private AdsRecordClicked mBannerAdsRecItem, mInterstitialAdsRecItem;
    private long mBannerLoadedTime, mInterstitialLoadedTime;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 插屏关闭后要打开的界面
    private Activity mNextActivity;
    private Intent mNextIntent;
    private int mNextRequestCode;
    private MyAdListener mNextListener;

    // 设备信息, 上报时带上
    private static String mDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LotteryActivity reads and writes Coins and preClickTime in this same file through this
        // field.
        mSharedPreferences = getSharedPreferences((String) null, MODE_PRIVATE);
        try {
            // If the lookup fails, mFirstInstallMs stays 0. It is only used in the callServerAds
            // log line.
            mFirstInstallMs = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed interstitial show so it cannot run after this activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The result type is inferred from the assignment, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * click 为 true 时本界面做点击监听 (子类须实现 View.OnClickListener)
     */
    protected <T extends View> T $(int id, boolean click) {
        T v = findViewById(id);
        if (click) {
            // The cast throws ClassCastException if the subclass does not implement
            // View.OnClickListener. If id is not in the layout, v is null and this line throws
            // NullPointerException.
            v.setOnClickListener((View.OnClickListener) this);
        }
        return v;
    }

    public void initGetDeviceInfo() {
        // mDeviceInfo is static, so the string is built once per process and then reused by every
        // activity.
        if (mDeviceInfo != null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Screen size is the pixel size of the display metrics at the first call, and it is not
        // refreshed later.
        mDeviceInfo = "model:" + Build.MODEL + ",sdk:" + Build.VERSION.SDK_INT + ",locale:" + Locale.getDefault()
                + ",screen:" + dm.widthPixels + "x" + dm.heightPixels + ",version:" + version;
    }

    public void initContent() {
        AssetUtils.loadImgInfos(this);
    }

    /**
     * 无效点击警告
     */
    public void showAdsWarningDia() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ads_warning_title)
                .setMessage(R.string.ads_warning_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void toNextActivity(Activity activity, Class<?> cls) {
        toNextActivity(activity, cls, null);
    }

    /**
     * extras: {{"key","value"}, ...} 每一对为一个字符串参数
     */
    public void toNextActivity(Activity activity, Class<?> cls, String[][] extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            // Only e[0] and e[1] are read, so each inner array needs at least two entries and any
            // extra entries are ignored.
            for (String[] e : extras) {
                intent.putExtra(e[0], e[1]);
            }
        }
        activity.startActivity(intent);
    }

    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        // Rating and the non-personalized flag are read from GoogleAdMobleAdsUtils when the
        // request is built, so changes there affect only later requests.
        extras.putString("max_ad_content_rating", GoogleAdMobleAdsUtils.mMaxAdContentRating);
        if (GoogleAdMobleAdsUtils.mNPA) {
            // The npa key is added only when mNPA is true; otherwise it is absent.
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * banner 放在 R.id.LinearLayoutAds02
     */
    public void loadBinnerAd(Activity activity) {
        // The target activity's layout must contain LinearLayoutAds02, or addView below throws
        // NullPointerException.
        LinearLayout layout = activity.findViewById(R.id.LinearLayoutAds02);
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(activity.getString(R.string.BANNER_AD_UNIT_ID));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // This time is copied into a new click record when the first click on this banner
                // arrives.
                mBannerLoadedTime = System.currentTimeMillis();
                GoogleAdMobleAdsUtils.mDislayBannerNum++;
                callServerAds(1, "AdsBanner_onAdLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callServerAds(1, "AdsBanner_onAdFailedToLoad", "" + errorCode);
            }

            @Override
            public void onAdClicked() {
                // onAdClicked counts as a click and onAdLeftApplication as a leave. Only clicks
                // can reach the invalid-click path.
                adClicked(1, false);
            }

            @Override
            public void onAdLeftApplication() {
                adClicked(1, true);
            }
        });
        layout.addView(mAdView);
        mAdView.loadAd(buildAdRequest());
    }

    public void loadInterstitial(Activity activity) {
        // Any previous interstitial is replaced. The listener below drives navigation through
        // toNext when the ad closes.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.INTERSTITIAL_AD_UNIT_ID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialLoadedTime = System.currentTimeMillis();
                GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime = mInterstitialLoadedTime;
                callServerAds(2, "AdsInterstitial_onAdLoaded", "");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callServerAds(2, "AdsInterstitial_onAdFailedToLoad", "" + errorCode);
            }

            @Override
            public void onAdOpened() {
                callServerAds(2, "AdsInterstitial_onAdOpened", "");
            }

            @Override
            public void onAdClosed() {
                if (mActLoadingListener != null) {
                    // Order on close: hide the overlay, close out this display's click record,
                    // log, then start the pending intent.
                    mActLoadingListener.onHiddenLoading();
                }
                GoogleAdMobleAdsUtils.mDislayInterstitialNum++;
                // Drops the interstitial record so the next display starts a fresh one with a
                // click count of zero.
                OneAdsOneClicked(2);
                callServerAds(2, "AdsInterstitial_onAdClosed", "");
                toNext();
            }

            @Override
            public void onAdClicked() {
                adClicked(2, false);
            }

            @Override
            public void onAdLeftApplication() {
                adClicked(2, true);
            }
        });
        mInterstitialAd.loadAd(buildAdRequest());
    }

    /**
     * 有插屏时: 显示加载遮罩, minSeconds~maxSeconds 秒后显示插屏, 关闭后打开 intent (requestCode > 0 时 forResult) 并回调 listener;
     * 没有插屏时马上打开.
     */
    public void showInterstitial(Activity activity, Intent intent, int requestCode, double minSeconds, double maxSeconds, MyAdListener listener) {
        // Pending navigation is stored before the ad check, so the no-ad path and onAdClosed both
        // use the same values.
        mNextActivity = activity;
        mNextIntent = intent;
        mNextRequestCode = requestCode;
        mNextListener = listener;
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            toNext();
            return;
        }
        if (mActLoadingListener != null) {
            mActLoadingListener.onShowLoading();
        }
        // Uniform delay between the bounds: min 1.0, max 2.0 and a random value of 0.25 give 1250
        // ms. Equal bounds give a fixed delay.
        long delay = (long) ((minSeconds + Math.random() * (maxSeconds - minSeconds)) * 1000);
        // Runs on the main looper. onDestroy removes it if the activity goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 连点时只显示一次
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, delay);
    }

    private void toNext() {
        // The listener is read before the fields are cleared, so it can still be called after the
        // reset.
        MyAdListener listener = mNextListener;
        if (mNextIntent != null) {
            // A requestCode of 0 or less starts the activity normally. A positive code returns a
            // result to mNextActivity.onActivityResult.
            if (mNextRequestCode > 0) {
                mNextActivity.startActivityForResult(mNextIntent, mNextRequestCode);
            } else {
                mNextActivity.startActivity(mNextIntent);
            }
        }
        // Clearing the intent makes a second toNext call skip navigation. mNextActivity and
        // mNextRequestCode keep their old values.
        mNextIntent = null;
        mNextListener = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    private AdsRecordClicked getAdsRecItem(int adType) {
        // adType 1, 2 and 3 map to banner, interstitial and rewarded; any other value gives null.
        return adType == 1 ? mBannerAdsRecItem : adType == 2 ? mInterstitialAdsRecItem : adType == 3 ? mRewardedAdsRecItem : null;
    }

    /**
     * banner / 插屏被点击: 记入点击记录, 同一条记录第二次点击算无效点击
     */
    private void adClicked(int adType, boolean left) {
        AdsRecordClicked rec = getAdsRecItem(adType);
        // Callers only pass 1 or 2, so a new record goes into the banner field or the interstitial
        // field.
        if (rec == null) {
            rec = new AdsRecordClicked();
            rec.setmAdLoadFlag(1);
            rec.setmAdtype(adType);
            rec.setmAdLoadTime(adType == 1 ? mBannerLoadedTime : mInterstitialLoadedTime);
            if (adType == 1) {
                mBannerAdsRecItem = rec;
            } else {
                mInterstitialAdsRecItem = rec;
            }
        }
        if (left) {
            rec.setmAdLeftNum(rec.getmAdLeftNum() + 1);
        } else {
            rec.setmAdClickedNum(rec.getmAdClickedNum() + 1);
        }
        // LitePal inserts on the first save and updates the same row after that, so one row per ad
        // display accumulates the counts.
        rec.save();
        // Example: the first click sets clickedNum to 1 and nothing more happens. The second sets
        // it to 2 and marks the record invalid. A third sets it to 3 and counts as invalid again.
        if (!left && rec.getmAdClickedNum() >= 2) {
            processAdsInvaildClicked(adType);
        }
        String name = adType == 1 ? "banner" : "interstitial";
        callServerAds(adType, "Ads_" + name + (left ? "_onAdLeftApplication" : "_onAdClicked"), rec.toString());
        callFirebaseAds(adType, name + (left ? "_leftapplication" : "_clicked"), null);
    }

    /**
     * 无效点击: 记录标记为无效, 次数加一, 下次启动时警告
     */
    public void processAdsInvaildClicked(int adType) {
        AdsRecordClicked rec = getAdsRecItem(adType);
        // The record may be null when this is called from outside adClicked. The counters still
        // advance.
        if (rec != null) {
            rec.setmAdInvalidFlag(1);
            rec.save();
        }
        // The count lives in SharedPreferences, so it keeps growing across launches and is not
        // reset here.
        int num = BaseApplication.context.getAdsInvaildClickedStatus() + 1;
        BaseApplication.context.setAdsInvaildClickedStatus(num);
        // showAdsWarningDia does not clear this flag.
        BaseApplication.context.setNeedShowAdsDiaStatus(1);
        callServerAds(adType, "AdsInvalidClicked", "" + num);
    }

    /**
     * 一次展示结束: 保存并上报该类型的点击记录, 然后丢弃
     */
    public void OneAdsOneClicked(int adType) {
        AdsRecordClicked rec = getAdsRecItem(adType);
        // A record exists only if the ad was clicked during this display, so displays without a
        // click end here.
        if (rec == null) {
            return;
        }
        rec.save();
        callServerAds(adType, "AdsOneClicked", rec.toString());
        // Dropping the reference means the next click on this ad type creates a new row.
        if (adType == 1) {
            mBannerAdsRecItem = null;
        } else if (adType == 2) {
            mInterstitialAdsRecItem = null;
        } else {
            mRewardedAdsRecItem = null;
        }
    }

    /**
     * 广告上报 (没有上报服务器, 写日志)
     */
    public void callServerAds(int adType, String event, String info) {
        // Device info is built on the first report and reused after that.
        initGetDeviceInfo();
        // This only writes a log line. mSonActivityName is null unless the subclass set it.
        L.e("callServerAds", "adType:" + adType + ",event:" + event + ",info:" + info + ",act:" + mSonActivityName
                + ",firstInstall:" + mFirstInstallMs + "," + mDeviceInfo);
    }

    public void callFirebaseAds(int adType, String event, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // ad_type is written into the caller's bundle and overwrites any value already stored
        // under that key.
        bundle.putInt("ad_type", adType);
        FirebaseLogUtils.LogEvent(event, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to a waiting MPermissionUtils listener, if one is stored.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
