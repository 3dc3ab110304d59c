/*
 * Runs a dress-up editor. A composed picture sits above a ViewPager of item tabs, and the tabs and
 * their cells come from asset JSON config. Each layer placed on the picture is drawn by
 * FaceChangView and also recorded in the static PeopleInfo list. That list is written through
 * PropertiesConfig on save and on stop, and addEditPeople reads it back and replays it. Grid taps
 * flow from onItemClick into addSences, deleteSences and setColor, which change the drawing and
 * the record together. Locked cells are unlocked by spending a stored coin or by a rewarded video.
 * Lifecycle methods handle background music, the SoundPool, and the click and ad counters reported
 * on destroy.
 */
package com.lorvotor.pastel.doll.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.app.BaseApplication;
import com.lorvotor.pastel.doll.base.BaseActivity;
import com.lorvotor.pastel.doll.base.MPermissionUtils;
import com.lorvotor.pastel.doll.bean.AdsRecordClicked;
import com.lorvotor.pastel.doll.bean.UnLock1DataSupport;
import com.lorvotor.pastel.doll.data.LayoutNode;
import com.lorvotor.pastel.doll.data.PeopleInfo;
import com.lorvotor.pastel.doll.event.ItemSelectEvent;
import com.lorvotor.pastel.doll.gson.ConfigImageFromData;
import com.lorvotor.pastel.doll.gson.ConfigTabFromData;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.interfaces.MyActLoadingListener;
import com.lorvotor.pastel.doll.interfaces.MyAdListener;
import com.lorvotor.pastel.doll.interfaces.OnSelectColorChange;
import com.lorvotor.pastel.doll.listeber.BouncyGestureListener;
import com.lorvotor.pastel.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.pastel.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.doll.ui.dialog.Dia_UnLock_ADS;
import com.lorvotor.pastel.doll.ui.dialog.Dia_UnLock_Select;
import com.lorvotor.pastel.doll.ui.dialog.Dia_col;
import com.lorvotor.pastel.doll.ui.dialog.Dia_save;
import com.lorvotor.pastel.doll.ui.dialog.Dia_saveed;
import com.lorvotor.pastel.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.pastel.doll.ui.view.FaceChangView;
import com.lorvotor.pastel.doll.utils.AdaptScreenUtils;
import com.lorvotor.pastel.doll.utils.AssetUtils;
import com.lorvotor.pastel.doll.utils.CmecyTools;
import com.lorvotor.pastel.doll.utils.DisplayUtil;
import com.lorvotor.pastel.doll.utils.FileUtils;
import com.lorvotor.pastel.doll.utils.FirebaseLogUtils;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.pastel.doll.utils.L;
import com.lorvotor.pastel.doll.utils.PropertiesConfig;
import com.lorvotor.pastel.doll.utils.Utils;
import com.plattysoft.leonids.ParticleSystem;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the listener for rewarded-video callbacks, page changes, grid item
 * clicks, tab and top-button clicks, pager touches and colour-picker changes, so all of these
 * paths meet in the shared fields below.
 */
public class MengActivity1 extends BaseActivity implements RewardedVideoAdListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnClickListener, View.OnTouchListener, OnSelectColorChange {
    /**
     * Request code passed to ISNav in selectAndCropImage; onActivityResult treats each path in the
     * returned "result" list as a new background.
     */
    private static final int REQUEST_CODE_AVATAR = 0x0B;

    /**
     * Request code whose result carries one path in the "result" string extra, also applied as a
     * background.
     */
    private static final int REQUEST_CODE_CAMERA = 0x0C;

    /**
     * Created in onCreate and set to loop; onResume starts it only when bgIsSong is true, and
     * onDestroy releases it.
     */
    private MediaPlayer bgMp3;
    /**
     * The three ids below are returned by SoundPool.load in onCreate and are the handles later
     * passed to soundPool.play.
     */
    private SoundPool soundPool;
    private int soundId;
    private int soundIdDelAll;
    private int soundIdUnLocked;

    /**
     * Base view ids: the top buttons get 1001 to 1004 in initView, and tab icons get 3000 plus
     * their index in initViewPage; onClick and findViewById both rely on these ranges.
     */
    private final int IdTopStart = 1000;
    private final int IdTabStart = 3000;

    /**
     * Per-visit interaction counters, zeroed in onCreate and sent in onDestroy both as the
     * getRecNum text and as the Firebase bundle.
     */
    private long mRecClickKeyNum    = 0;
    private long mRecClickRandomNum = 0;
    private long mRecClickImageNum  = 0;
    private long mRecClickColorNum  = 0;
    private long mRecClickLockedNum = 0;
    private long mRecSwitchTabNum   = 0;
    private long mRecClickDelALLNum = 0;

    /**
     * Index of the highlighted tab, paired with vPreIcon; setPageChangState uses the old value to
     * restore the previous icon before storing the new one.
     */
    private       int       selectItem = 0;
    private ImageView vPreIcon;//选中的tab图片
    private ImageView arcItemView;
    LinearLayout layout01;
    LinearLayout layoutads02;
    LinearLayout layoutloading01;
    private HorizontalScrollView horizontalScrollView;
    private ViewPager            viewPage;
    private LinearLayout         linearLayout;
    private ViewPageAdapter      viewPageAdapter;
    private RewardedVideoAd      rewardedVideoAd;
    private RelativeLayout       relativeLayout;
    private RelativeLayout       faceBG;


    /**
     * Static, so these are shared by every instance of this activity; onDestroy clears the list,
     * empties faceView and calls face.clear so the next instance starts blank.
     */
    private static FaceChangView face;
    private static ImageView     faceView;
    /**
     * Record of the layers on the picture, kept to at most one entry per sencePos by addImage;
     * this is what is saved, snapshotted for undo and given to the adapter to mark selections.
     */
    private static ArrayList<PeopleInfo> list = new ArrayList<PeopleInfo>();
    private String rootPath;
    /**
     * Layer position of the most recent addSences call or tab focus; getColorValue looks up the
     * record with this layer.
     */
    private int posSences = -1;
    private Boolean isEdited      = true;
    private ImageView[]               ivs;
    private ArrayList<LayoutNode>     layoutList = new ArrayList<>();
    private AdaptScreenUtils          ads;
    private GestureDetector           mGestureDetector;
    /**
     * Drag start and latest finger position on faceView; offsets are always end minus start, so
     * they are relative to the ACTION_DOWN point.
     */
    private float startX, endX;
    private float startY, endY;

    /**
     * Request codes handled by the switch in onActivityResult, separate from the picker codes
     * above.
     */
    public static final int CROPCODE = 2;
    public static final int EDITCODE = 1;


    /**
     * Set by a tab-icon tap just before setCurrentItem, so onPageSelected can tell a tap from a
     * swipe and skip scrolling the tab strip.
     */
    private Boolean isCilikItem = false;
    private Boolean bgIsSong    = false;
    private SharedPreferences sp;
    /**
     * PropertiesConfig key of the outfit loaded by addEditPeople; when non-null a save overwrites
     * that entry instead of creating a new file under rootPath.
     */
    private String            key           = null;
    /**
     * Default outfit entries from the config "def" list, filled once by getLayoutList and replayed
     * by resetBtn.
     */
    private ArrayList<ConfigTabFromData.ItemsBean.DefBean> defList       = new ArrayList<>();
    private ImageView                                      shop;
    private Boolean                                        fromMain      = false;
    private Random                                         random        = new Random();
    /**
     * Index of the current pager page; it is used as the tab position for every drawing, colour
     * and unlock call.
     */
    private int                                            pageSelectedIndex;
    /**
     * Parallel lists built in getLayoutList: entry i holds the grid cells of tab
     * randomTabList.get(i), and randomBtn picks one cell from each.
     */
    private ArrayList<ArrayList<DataNode>>                 randomList    = new ArrayList<>();
    private ArrayList<Integer>                             randomTabList = new ArrayList<>();
    /**
     * Last tapped grid cell; getSenceValue, showUnLock, unLock and showUnLockAlert all read it, so
     * it must be set before any of them runs.
     */
    private DataNode                                       dataCru       = null;
    /**
     * listActions gets a cloned snapshot of the record before each grid tap; both lists are
     * emptied whenever the whole outfit is replaced.
     */
    private ArrayList<ArrayList<PeopleInfo>>               listActions     = new ArrayList<>();
    private ArrayList<ArrayList<PeopleInfo>>               listActionPres     = new ArrayList<>();

    /**
     * Icon name of the placeholder cell that getDataImageTab puts first on the background tab;
     * addSences opens the image picker for it instead of drawing it.
     */
    public static final String AddIconString = "my_wp_add1";
    /**
     * Coin balance as last read from the "Coins" preference in UnLockSelect.
     */
    private float coinNum = 0;

    /**
     * Setup order matters: sounds, preferences and music must exist before initView and
     * initViewPage, because the delayed outfit load in initViewPage and onResume use them, and
     * initView must inflate the pager and tab strip that initViewPage fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meng);
        L.e("" + this.getClass().toString(), "onCreate");
        //注册绑定
        EventBus.getDefault().register(this);
        // With no image info available the activity is finished; finish only schedules the close,
        // so the rest of onCreate still runs.
        if (AssetUtils.getImgInfos() == null || AssetUtils.getImgInfos().isEmpty()) {
            finish();
            initContent();
        }


        mActCreateTime = System.currentTimeMillis();
        mSonActivityName = getLocalClassName();

        mActCreateTime = System.currentTimeMillis();
        mRecClickKeyNum = 0;
        mRecClickRandomNum = 0;
        mRecClickImageNum = 0;
        mRecClickColorNum = 0;
        mRecClickLockedNum = 0;
        mRecSwitchTabNum = 0;

        // Directory for new saved outfits, used by showSaveedAlert when no key was loaded.
        rootPath = Utils.getFilesDirPath(getApplicationContext());
        rootPath = rootPath + "/myFace";

        // Up to four streams at once; the three clips loaded here are played on taps, on clear-all
        // and on unlock.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);//第一个参数：同时播放数据流的最大个数，第二数据流类型，第三参数：声音质量
        soundId = soundPool.load(this, R.raw.ding, 1);
        soundIdDelAll = soundPool.load(this, R.raw.del_all, 1);
        soundIdUnLocked = soundPool.load(this, R.raw.unlock_ok, 1);

        // The same preferences are read later for preClickTime and Coins, so every read must use
        // this object.
        sp = getSharedPreferences((String) null, MODE_PRIVATE);
        // Music defaults to on when the preference has never been written.
        bgIsSong = sp.getBoolean("bgIsSong", true);
        bgMp3 = MediaPlayer.create(this, R.raw.gmbg);
        bgMp3.setLooping(true);

        initView();
        initViewPage();

        layoutads02 = $(R.id.LinearLayoutAds02);
        layout01 = $(R.id.LinearLayout01);
        layoutloading01 = $(R.id.LinearLayoutLoading01);
        layoutads02.setVisibility(View.VISIBLE);
        layout01.setVisibility(View.VISIBLE);
        layoutloading01.setVisibility(View.GONE);
        // Swaps the ad and editor layouts for the loading layout; showing waits 500 ms, while
        // hiding restores the layouts at once.
        mActLoadingListener = new MyActLoadingListener() {
            @Override
            public void onShowLoading() {
                layoutads02.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutads02.setVisibility(View.GONE);
                        layout01.setVisibility(View.GONE);
                        layoutloading01.setVisibility(View.VISIBLE);
                    }
                }, 500);


            }

            @Override
            public void onHiddenLoading() {
                layoutads02.setVisibility(View.VISIBLE);
                layout01.setVisibility(View.VISIBLE);
                layoutloading01.setVisibility(View.GONE);
            }
        };

        // The listener is attached before any load, so every callback for this instance reaches
        // the rewarded-video methods below.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        if (GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds) {
            loadRewardedVideoAd();
        }
        // Reset after the asynchronous load request starts, so retries in
        // onRewardedVideoAdFailedToLoad count from zero for this screen.
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum = 0;
    }

    /**
     * Every ACTION_DOWN calls onUserInteraction, and every ACTION_UP emits star particles at the
     * raw screen point; the window then gets the event first and onTouchEvent only sees what it
     * did not consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            L.e("ACTION_DOWN==moveTopIcon--x:" + ev.getRawX() + ",y:" + ev.getRawY() + ",x1:" + ev.getX() + ",y1:" + ev.getY());
            onUserInteraction();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            L.e("ACTION_MOVE==moveTopIcon--x:" + ev.getRawX() + ",y:" + ev.getRawY() + ",x1:" + ev.getX() + ",y1:" + ev.getY());
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            L.e("ACTION_UP==moveTopIcon--x:" + ev.getRawX() + ",y:" + ev.getRawY() + ",x1:" + ev.getX() + ",y1:" + ev.getY());

            // Leonids setup: at most 1000 particles living 300 ms each, emitted at 200 per second
            // for 200 ms, so about 40 stars per lift.
            ParticleSystem ps = new ParticleSystem(this, 1000, R.mipmap.star_pink, 300);
            ps.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                    .setRotationSpeed(30)
                    .setAcceleration(0, 90)
                    .emit((int) ev.getRawX(), (int) ev.getRawY(), 200, 200);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The rewarded ad and the music are paused together and resumed together in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        rewardedVideoAd.pause(this);
        L.e("" + this.getClass().toString(), "onPause");
        bgMp3.pause();
    }

    /**
     * The shop icon shows whether the 300 second cooldown since preClickTime has passed, the same
     * test onClick uses for the shop button.
     */
    @Override
    protected void onResume() {
        L.e("" + this.getClass().toString(), "onResume");
        rewardedVideoAd.resume(this);
        if (bgIsSong) {
            bgMp3.start();
        }
        float clickTime = sp.getFloat("preClickTime", 0);
        // Example: a click stored 200 000 ms ago gives 200 seconds, which is not over 300, so the
        // greyed "_un" icon is shown.
        if ((System.currentTimeMillis() - clickTime) / 1000 > 300) {
            shop.setImageResource(R.mipmap.meng1_act_shop);
        } else {
            shop.setImageResource(R.mipmap.meng1_act_shop_un);
        }
        super.onResume();
        FirebaseLogUtils.LogCurrentScreen(this, MengActivity1.class.getSimpleName(), "onResume()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the picture after a restore, because the static record and drawing are not kept in
     * the Bundle: at 500 ms it taps tab 0 and reloads the "temp" outfit written in onStop, then at
     * 700 ms it reselects the pager's current tab.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.e(this.getClass().toString(), "onRestoreInstanceState:11111111111111");
        relativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivs[0].performClick();
                moveFocus(0);
                addEditPeople("temp");
            }
        }, 500);
        relativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //需要放置在添加tab之后，不然找不到view
                ivs[viewPage.getCurrentItem()].performClick();
                moveFocus(viewPage.getCurrentItem());
            }
        }, 700);
        getSupportFragmentManager().getFragments().clear();

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        L.e(this.getClass().toString(), "onSaveInstanceState:11111111111111");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * One-line summary of this screen's counters and the global ad counters, sent with the
     * onDestroy server report.
     */
    String getRecNum() {
        return "KeyBtn:" + mRecClickKeyNum + ",RandomBtn:" + mRecClickRandomNum + ",imageItem:" + mRecClickImageNum + ",colorItem:" + mRecClickColorNum + ",imageLockedItem:" + mRecClickLockedNum + ",switchTab:" + mRecSwitchTabNum + ",DelBtn:" + mRecClickDelALLNum + ",mDislayInterstitialNum:" + GoogleAdMobleAdsUtils.mDislayInterstitialNum + ",mDislayBannerNum:" + GoogleAdMobleAdsUtils.mDislayBannerNum + ",mSwitchInterstitialNum:" + GoogleAdMobleAdsUtils.mSwitchInterstitialNum + ",mSwitchInterstitialAllNum:" + GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum + ",mSwitchActNum:" + GoogleAdMobleAdsUtils.mSwitchActNum;
    }

    /**
     * Music is paused only when it is actually playing; the record is written under "temp" so a
     * restored instance can replay it.
     */
    @Override
    protected void onStop() {
        L.e("" + this.getClass().toString(), "onStop");
        if (bgIsSong) {
            if (bgMp3.isPlaying()) {
                bgMp3.pause();
            }
        }
        try {
            PropertiesConfig.getInstance(getApplicationContext()).write("temp", list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Counters are reported before super.onDestroy; the shared static record and views are emptied
     * last so another instance does not inherit them.
     */
    @Override
    protected void onDestroy() {
        // Type 3 is the ad type this class stores on its rewarded-video records.
        if (!BaseApplication.mDisabledAds) {
            OneAdsOneClicked(1);
            OneAdsOneClicked(3);
        }
        callServerAds(0, "onDestroy", mActCreateTime + "," + System.currentTimeMillis() + "," + getRecNum());
        Bundle mP = new Bundle();
        mP.putLong("keybtn", mRecClickKeyNum);
        mP.putLong("ramdombtn", mRecClickRandomNum);
        mP.putLong("imageitem", mRecClickImageNum);
        mP.putLong("coloritem", mRecClickColorNum);
        mP.putLong("image_locked_item", mRecClickLockedNum);
        mP.putLong("switch_tab", mRecSwitchTabNum);
        mP.putLong("del_btn", mRecClickDelALLNum);
        mP.putLong("show_int_ads", GoogleAdMobleAdsUtils.mDislayInterstitialNum);
        mP.putLong("show_banner_ads", GoogleAdMobleAdsUtils.mDislayBannerNum);
        mP.putLong("switch_int_ads", GoogleAdMobleAdsUtils.mSwitchInterstitialNum);
        mP.putLong("switch_int_ads_all", GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum);
        mP.putLong("switch_act", GoogleAdMobleAdsUtils.mSwitchActNum);
        mP.putLong("op_time", System.currentTimeMillis());
        callFirebaseAds(0, "on_destroy1", mP);
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
        L.e("" + this.getClass().toString(), "onDestroy");
        list.clear();
        bgMp3.release();
        soundPool.release();
        faceView.setImageBitmap(null);
        face.clear();
    }

    /**
     * The picker results are handled first, and then the switch runs on the same request code; the
     * picker codes match no case in the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                replaseBackground(path);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            replaseBackground(path);
        }


        // Only CROPCODE requires RESULT_OK; EDITCODE acts on any result that carries data.
        switch (requestCode) {
            case CROPCODE:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Photo cropped!", Toast.LENGTH_LONG).show();
                    final String fromPath = data.getExtras().getString("path");
                    Toast.makeText(this, "Photo:" + fromPath, Toast.LENGTH_LONG).show();
                    faceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replaseBackground(fromPath);
                        }
                    }, 20);
                    Log.d("Activity", "Crop Uri in path: data");
                }
                break;
            // The edit result reads "Key" from the extras for the outfit to load and "key" for the
            // random request; the two differ only in case.
            case EDITCODE:
                if (data != null) {
                    // Work is posted 20 ms later so it runs after the result handling has
                    // returned.
                    final String key = data.getExtras().getString("Key");
                    final String random = data.getStringExtra("key");
                    faceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("random".equals(random)) {
                                randomBtn(null);
                            } else {
                                addEditPeople(key);
                            }
                        }
                    }, 20);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread by EventBus; the key "random" builds a random outfit, and any
     * other key loads the saved outfit under that key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemSelectEvent event) {
        final String key = event.getKey();
        final String random = event.getKey();
        faceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("random".equals(random)) {
                    randomBtn(null);
                } else {
                    addEditPeople(key);
                }
            }
        }, 20);
    }

    /**
     * Wipes the drawing and record, reads the saved list under key and replays it. The layers are
     * drawn first, their move offsets are then restored with setMoveInfo, and only after that are
     * colours applied, since setColor checks that the target layers are present. A failed read
     * falls back to the default outfit.
     */
    private void addEditPeople(String key) {
        this.key = key;
        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();
        L.e("addEditPeople0", ":" + key);
        try {
            // The list read here replaces the static record, so the addSences calls below update
            // these same entries through addImage, matched by sencePos, instead of adding
            // duplicates.
            list = (ArrayList<PeopleInfo>) PropertiesConfig.getInstance(getApplicationContext()).read(key);
            long time = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                PeopleInfo info = list.get(i);
                L.e("addEditPeople1", i + "," + info.sencePos + "," + (info.colorFrom != null) + "," + info.movedX + "," + info.movedY + "," + info.Filename);
                if (info.colorTo != null) {
                    L.e("addEditPeople2", i + "," + info.sencePos + "," + (info.colorTo != null) + "," + (info.sences != null) + "," + info.tabPos + "," + info.Filename);
                }
                // All layers share one timestamp, the same one resetBtn and randomBtn give to each
                // batch.
                addSences(info.Filename, info.colorFrom, info.sencePos, info.tabPos, time);

            }
            // Offsets are applied after every layer exists and before colouring.
            face.setMoveInfo(list);
            for (int i = 0; i < list.size(); i++) {
                PeopleInfo info = list.get(i);
                L.e("addEditPeople3", i + "," + info.sencePos + "," + (info.colorTo != null) + "," + (info.sences != null) + "," + info.tabPos + "," + info.Filename);
                if (info.colorTo != null) {
                    // A record is recoloured only when it has both target colours and the layer
                    // list they apply to.
                    if (info.sences != null) {
                        setColor(info.colorTo, info.colorTos, info.colorFile, info.sences, info.sencePos, info.tabPos);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            list = new ArrayList<PeopleInfo>();
            resetBtn(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            list = new ArrayList<PeopleInfo>();
            resetBtn(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            list = new ArrayList<PeopleInfo>();
            resetBtn(null);
        }
        // Refreshes posSences for the visible tab and marks the loaded cells in the grid.
        moveFocus(viewPage.getCurrentItem());
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * Turns a picked image into the layer-0 background of the current tab and adds it to the
     * adapter's background cells.
     */
    private void replaseBackground(String path) {
        // A new timestamped file in the background folder; this path is what gets drawn, added to
        // the adapter and later listed by getAddedBgList.
        String pathBg = Utils.getMyBgPath(this) + "/bg" + System.currentTimeMillis() + ".jpg";
        FileUtils.copyFile(new File(pathBg), new File(path));
        long time = System.currentTimeMillis();
        addSences(pathBg, null, 0, pageSelectedIndex, time);
        viewPageAdapter.addBgData(pathBg);
    }

    /**
     * Builds the editor on AdaptScreenUtils' 480 by 800 design grid: the face area on top, the
     * inflated tab pager below, and four buttons laid over them, all inside relativeLayout, which
     * goes into LinearLayout01.
     */
    public void initView() {
        setContentView(R.layout.activity_meng);
        LinearLayout mLyContainer = $(R.id.LinearLayout01);
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        ads = new AdaptScreenUtils(this);

        //显示广告
        if (mFirstInstallMs <= 0 || System.currentTimeMillis() - mFirstInstallMs < 86400000) {
            mShowBanner = false;
            mShowInterstitial = false;
        }

        mShowBanner = true;
        mShowInterstitial = true;

        // Banner loading also needs ads enabled globally and the banner switch in
        // GoogleAdMobleAdsUtils.
        if (mShowBanner && !BaseApplication.mDisabledAds && GoogleAdMobleAdsUtils.mNeedShowBanner) {
            loadBinnerAd(MengActivity1.this);
        }


        // An interstitial is preloaded only if its frequency is positive, more than 180 000 ms (3
        // minutes) have passed since the last load, and the switch counter is 0 or has reached the
        // frequency. With frequency 3, counter 0 loads, 1 and 2 skip, and 3 loads and resets to 0.
        if (mShowInterstitial && !BaseApplication.mDisabledAds
                && GoogleAdMobleAdsUtils.mNeedShowInterstitial
                && GoogleAdMobleAdsUtils.mInterstitialFrequency > 0 && System.currentTimeMillis() - GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime > 180000
                && (GoogleAdMobleAdsUtils.mSwitchInterstitialNum == 0 || GoogleAdMobleAdsUtils.mSwitchInterstitialNum >= GoogleAdMobleAdsUtils.mInterstitialFrequency)) {
            GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 0;
            loadInterstitial(MengActivity1.this);
        }
        // Counts each time this screen is built; reported in getRecNum.
        GoogleAdMobleAdsUtils.mSwitchActNum++;

        // 脸部区域在480x800设计稿上的高度
        int height = (int) (1.0 * ads.getW() * 480 / 480 * 800 / ads.getH());

        faceBG = new RelativeLayout(this);
        // The face area takes height units from the top; the tab view below is given 800 minus
        // height, starting at height, so the two fill the 800-unit design height.
        ads.addView(faceBG, new int[]{ 480, height, 0, 0 }, relativeLayout);
        faceBG.setBackgroundColor(Color.parseColor("#C8BFD2"));

        faceView = new ImageView(this);
        faceView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Drags move the layer of the current tab: the layer is that tab's tips value. MOVE sends
        // the live offset from the down point, and UP sends the final offset.
        faceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("---action down-----");
                        L.e("起始位置为：(" + event.getX() + " , " + event.getY() + ")");
                        startX = endX = event.getX();
                        startY = endY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("---action move-----");
                        L.e("移动中坐标为：(" + event.getX() + " , " + event.getY() + ")");
                        endX = event.getX();
                        endY = event.getY();
                        L.e("移动中坐标为：(" + layoutList.get(pageSelectedIndex).getTips() + " , " + pageSelectedIndex + ")");
                        face.setLcationMove(layoutList.get(pageSelectedIndex).getTips(), pageSelectedIndex, (endX - startX), (endY - startY));
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("---action up-----");
                        L.e("最后位置为：(" + event.getX() + " , " + event.getY() + ")");
                        face.setLcationEnd(layoutList.get(pageSelectedIndex).getTips(), pageSelectedIndex, (endX - startX), (endY - startY));
                        break;
                }
                // Returning true claims the gesture from ACTION_DOWN; without it Android would not
                // deliver the MOVE and UP events here.
                return true;
            }
        });

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        faceBG.addView(faceView, rp);
        // FaceChangView renders the composition into faceView; every drawing and colour call in
        // this class goes through this object.
        face = new FaceChangView(getApplicationContext());
        face.setShowView(faceView);
        //add view pager config1.json
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.viewpge_tab_select, null);
        viewPage = view.findViewById(R.id.viewPager);
        horizontalScrollView = view.findViewById(R.id.horizontalScrollView1);
        linearLayout = view.findViewById(R.id.linearLayout1);
        ads.addView(view, new int[]{ 480, 800 - height, 0, height }, relativeLayout);

        // The detector receives the pager's non-down, non-up touches from onTouch and moves
        // horizontalScrollView.
        mGestureDetector = new GestureDetector(this, new BouncyGestureListener(horizontalScrollView));
        viewPage.setOnTouchListener(this);

        // Buttons in id order: shop 1001, random 1002, next/save 1003 and reset 1004; onClick
        // switches on these ids.
        ImageView shopview = createImage(IdTopStart + 1, R.mipmap.meng1_act_shop, this);
        ImageView photoview = createImage(IdTopStart + 2, R.mipmap.meng1_act_random, this);
        ImageView nextview = createImage(IdTopStart + 3, R.mipmap.meng1_act_next, this);
        ImageView resetview = createImage(IdTopStart + 4, R.mipmap.pbtn_reset, this);
        ads.addViewWidth(shopview, new int[]{ 56, 56, 10, 5 }, relativeLayout);
        ads.addViewWidth(photoview, new int[]{ 56, 56, 414, 5 }, relativeLayout);
        ads.addViewWidth(nextview, new int[]{ 49, 34, 430, 114 * 2, }, relativeLayout);
        ads.addViewWidth(resetview, new int[]{ 56, 56, 414, 420 }, relativeLayout);

        // Kept so onResume can swap the shop icon between its ready and cooldown states.
        shop = shopview;
        mLyContainer.addView(relativeLayout);
    }

    /**
     * Every created image sends its clicks to x; in this class that is always the activity's
     * onClick.
     */
    private ImageView createImage(int id, int img, OnClickListener x) {
        ImageView iv = new ImageView(this);
        iv.setId(id);
        iv.setOnClickListener(x);
        iv.setImageResource(img);
        return iv;
    }

    /**
     * Loads the tab config, adds one tab icon per layout node with id IdTabStart plus its index,
     * and gives the adapter the layout and the unlocked item names from the database, newest
     * first. After 150 ms it highlights tab 0 and picks the first outfit from the intent.
     */
    private void initViewPage() {

        layoutList = getLayoutList("config1.json");
        // One icon per layout node; onRestoreInstanceState and setPageChangState index into this
        // by page number.
        ivs = new ImageView[layoutList.size()];
        //choose tabBar
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < layoutList.size(); i++) {
            //通过LayoutInflater的inflate方法加载一个布局文件
            View view = inflater.inflate(R.layout.layer_button, null);
            view.setBackgroundColor(Utils.getColor(this, R.color.colorMengTabbg));
            ImageView iv = view.findViewById(R.id.imageView1);
            iv.setId(this.IdTabStart + i);
            iv.setImageBitmap(CmecyTools.readBitmapFromAsset(this, layoutList.get(i).getLog()));
            ivs[i] = iv;
            iv.setOnClickListener(this);
            linearLayout.addView(view);
            if (i == 0) {
                vPreIcon = iv;
            }


        }
        // This local list of unlocked names hides the static list field until the method ends.
        ArrayList<String> list = new ArrayList<>();
        List<UnLock1DataSupport> unLockList = UnLock1DataSupport.
                order("unLockTime desc").find(UnLock1DataSupport.class);

        for (int i = 0; i < unLockList.size(); i++) {
            list.add(unLockList.get(i).getName());
        }
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this, this, layoutList);
        viewPageAdapter.setListUnLock(list);
        viewPage.setOnPageChangeListener(this);
        viewPage.setAdapter(viewPageAdapter);
        Intent intent = getIntent();
        fromMain = intent.getBooleanExtra("fromMain", false);
        viewPage.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The highlighted look of a tab icon is the same asset with "_p" before the
                // extension, so "a.png" becomes "a_p.png".
                Bitmap bitmap = CmecyTools.readBitmapFromAsset(MengActivity1.this, layoutList.get(0).getLog().replace(".png", "_p.png"));
                vPreIcon.setImageBitmap(bitmap);
                // Not from main: "random" in the "key" extra builds a random outfit, anything else
                // the default. From main: "create" gives the default, "random" in the "random"
                // extra a random one, otherwise the saved outfit under "Key".
                if (!fromMain) {
                    if ("random".equals(intent.getStringExtra("key"))) {
                        randomBtn(null);
                    } else {
                        resetBtn(null);
                    }
                } else {
                    String key = intent.getExtras().getString("Key");
                    String create = intent.getStringExtra("create");
                    if ("create".equals(create)) {
                        resetBtn(null);
                    } else {
                        String random = intent.getStringExtra("random");
                        if (("random".equals(random))) {
                            randomBtn(null);
                        } else {
                            addEditPeople(key);
                        }
                    }
                }
            }
        }, 150);

    }

    /**
     * 删除所有
     * @param v 点击的view
     */
    public void clearBtn(View v) {
        L.e("getIconArray11", "clearBtn:0");
        isEdited = true;
        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();
        // The record is empty at this point, so the grid is left with no marked cells.
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * 恢复默认搭配
     * @param v 点击的view
     */
    public void resetBtn(View v) {
        // Replays defList as a fresh outfit: each entry draws its icon on its tips layer and tab,
        // then its child items on the same tab, all with one timestamp.
        listActionPres.clear();
        listActions.clear();
        resetImage();
        face.clear();
        long time = System.currentTimeMillis();
        for (int i = 0; i < defList.size(); i++) {
            ConfigTabFromData.ItemsBean.DefBean bean = defList.get(i);
            // The tab number is stored as a string in the config and is parsed here; a non-numeric
            // value throws NumberFormatException.
            Integer Tips = Integer.parseInt(bean.getTab());
            addSences(bean.getIcon(), bean.getColor(), bean.getTips(), Tips, time);
            // This list holds the entry's child items and hides the static field only inside the
            // loop.
            ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> list = (ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean>) bean.getItem();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    ConfigTabFromData.ItemsBean.DefBean.ItemBean itemBean = list.get(j);
                    addSences(itemBean.getIcon(), itemBean.getColor(), itemBean.getTips(), Tips, time);
                }
            }

        }
        // Draw is called after all layers are added.
        face.Draw();
        // The loop-local list is out of scope here, so the adapter receives the static record just
        // rebuilt.
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * 随机展示
     * @param v 点击的view
     */
    public void randomBtn(View v) {
        // Builds an outfit by choosing one random cell from every tab in randomList and adding
        // that cell and its child items, all with one timestamp.
        L.e("getIconArray11", "randomBtn:0");
        isEdited = true;
        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();
        long time = System.currentTimeMillis();
        for (int i = 0; i < randomList.size(); i++) {
            ArrayList<DataNode> listData = randomList.get(i);
            int tabPos = randomTabList.get(i);
            // nextInt gives 0 to size minus 1. On the background tab (tips 0), index 0 is the
            // add-image placeholder from getDataImageTab, so it is moved to 1 to avoid opening the
            // picker.
            int r = random.nextInt(listData.size());
            if (r == 0) {
                DataNode node = listData.get(0);
                if (node.getTips() == 0) {//清理全部的item，
                    r = 1;
                }
            }
            DataNode node = listData.get(r);
            addSences(node.getIcon(), node.getColorNode(), node.getTips(), tabPos, time);
            // Child layers of the chosen cell go on the same tab as their parent.
            ArrayList<DataNode> list = node.getDataNode();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    DataNode itemBean = list.get(j);
                    addSences(itemBean.getIcon(), itemBean.getColorNode(), itemBean.getTips(), tabPos, time);
                    L.e("onItemClick4", j + "," + itemBean.toString());
                }
            }

        }
        // Marks the randomly chosen cells in the grid.
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * Offsets are copied into the record before writing it, so the saved outfit keeps the drag
     * positions; the picture is then written as PNG, and the gallery insert runs on a new thread.
     */
    protected void savePath(final String path) {
        try {
            face.getMoveInfo(list);
            PropertiesConfig.getInstance(getApplicationContext()).write(path, list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.saveImagePNG(face.getBitmap(), path);
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                saveImageToGallery(MengActivity1.this, path);
            }
        });
        download.start();
    }

    /**
     * Any exception while inserting into MediaStore or broadcasting the scan makes the result
     * false; it is true otherwise.
     */
    protected Boolean saveImageToGallery(Context context, String path) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "photo" + System.currentTimeMillis() + ".jpg", null);
            // 通知图库更新
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", (Uri.parse("file://" + path))));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Save first requests storage permission with request code 1, and only on grant saves and
     * shows the success alert. Denial does nothing, and Cancel shows the not-saved alert. Every
     * dismissal plays the tap sound.
     */
    private void showSaveedAlert() {
        Dia_save isOkAlert = new Dia_save(this);
        isOkAlert.setCanceledOnTouchOutside(false);
        isOkAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.save:
                        MPermissionUtils.requestPermissionsResult(MengActivity1.this, 1,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // A loaded outfit is overwritten under its key; otherwise
                                        // a new timestamped name under rootPath is used.
                                        if (key != null) {
                                            savePath(key);
                                        } else {
                                            savePath(rootPath + "/photo" + System.currentTimeMillis() + ".jpg");
                                        }
                                        showSaveedOkAlert(1);
                                    }

                                    @Override
                                    public void onPermissionDenied() {

                                    }
                                });
                        break;
                    case R.id.cancel:
                        showSaveedOkAlert(-1);
                        break;
                }
            }
        });
        isOkAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
            }
        });
        isOkAlert.show();
    }

    /**
     * Counts this as an interstitial opportunity and opens MengActivity2 only from onAdClosed,
     * then returns RESULT_OK and finishes this screen.
     */
    void gotoNextActMeng2() {
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum++;
        GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum++;
        showInterstitial(MengActivity1.this, null, 0, 1.5, 1.8, new MyAdListener() {
            @Override
            public void onAdClosed() {
                toNextActivity(MengActivity1.this, MengActivity2.class);
                setResult(Activity.RESULT_OK);
                finish();

            }
        });
    }

    /**
     * Defers the switch by 150 ms on faceView's handler.
     */
    void gotoNextActMeng2Delayed() {
        faceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoNextActMeng2();
            }
        }, 150);
    }

    /**
     * Millis of the last accepted tap on the saved-result dialog; starting at 0 lets the first tap
     * through.
     */
    static long preClickShowTime = 0;

    /**
     * Shows the result of a save: a positive isOk picks the "yes" image, anything else the "no"
     * image. Any click inside the dialog, whatever its id, moves on to the next screen.
     */
    private void showSaveedOkAlert(final int isOk) {
        Dia_saveed isOkAlert = new Dia_saveed(this);
        isOkAlert.setTopSrc(isOk > 0 ? R.mipmap.dialog_saved_yes : R.mipmap.dialog_saved_no);
        isOkAlert.setCanceledOnTouchOutside(false);
        isOkAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // preClickShowTime is static, so the 1000 ms guard against double taps also
                // applies across instances of this activity.
                if (currentTime - preClickShowTime > 1000) {
                    preClickShowTime = currentTime;
                    gotoNextActMeng2();


                }
            }
        });
        isOkAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
            }
        });
        isOkAlert.show();
    }

    @Override
    public void onClick(View v) {
        // 播放声音
        soundPool.play(soundId, 1, 1, 0, 0, 1);//（資源）加載...3000處理tab點別...1000處理按鈕
        // Tab icons get ids from IdTabStart (3000) upward and the top buttons get 1001 to 1004, so
        // the IdTabStart test must come first. The tab index is the id modulo 1000: id 3005 selects page
        // 5. This only works while there are fewer than 1000 tabs.
        if (v.getId() >= IdTabStart) {
            int position = v.getId() % 1000;
            isCilikItem = true;
            viewPage.setCurrentItem(position);
        } else if (v.getId() >= IdTopStart) {
            switch (v.getId()) {
                case IdTopStart + 1: {
                    // Shop button: inside the 300 second cooldown nothing happens beyond the tap
                    // sound. Otherwise the click is counted; the very first time the lottery
                    // screen opens directly and mFirstLoading is cleared, and later times open it
                    // after an interstitial closes.
                    float clickTime = sp.getFloat("preClickTime", 0);

                    if ((System.currentTimeMillis() - clickTime) / 1000 > 300) {
                        mRecClickKeyNum++;
                        GoogleAdMobleAdsUtils.mSwitchInterstitialNum++;
                        GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum++;
                        if (GoogleAdMobleAdsUtils.mFirstLoading) {
                            GoogleAdMobleAdsUtils.mFirstLoading = false;
                            toNextActivity(MengActivity1.this, LotteryActivity.class);
                        } else {
                            showInterstitial(MengActivity1.this, null, 0, 1.5, 1.8, new MyAdListener() {
                                @Override
                                public void onAdClosed() {
                                    toNextActivity(MengActivity1.this, LotteryActivity.class);
                                }
                            });
                        }
                    }

                }
                break;
                case IdTopStart + 2: {
                    randomBtn(v);
                }
                break;
                case IdTopStart + 3: {
                    showSaveedAlert();
                }
                break;
                // Reset confirmation: Save clears the drawing 330 ms later and plays the clear-all
                // sound, Cancel leaves everything as is, and closing the dialog plays the tap
                // sound.
                case IdTopStart + 4: {
                    mRecClickDelALLNum++;
                    Dia_save dialog = new Dia_save(this);
                    dialog.setTopSrc(R.mipmap.reset_all);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.save:
                                    faceView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            clearBtn(null);
                                            soundPool.play(soundIdDelAll, 1, 1, 0, 0, 1);//播放声音
                                        }
                                    }, 330);
                                    break;
                                case R.id.cancel:
                                    break;
                            }
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }
    }


    /**
     * 增加精灵
     * @param Filename  文件名
     * @param colorFrom 初始颜色列表
     * @param sencePos  图层位置
     * @param tabPos    tab位置
     * @param time      添加时间
     */
    private void addSences(String Filename, List<Integer> colorFrom, int sencePos, int tabPos, long time) {
        // Records the layer before drawing it, so even the placeholder gets a record entry with
        // sencePos 0.
        L.e("addSences", Filename + ",sencePos:" + sencePos + ",tabPos:" + tabPos);
        posSences = sencePos;
        addImage(Filename, colorFrom, sencePos, tabPos);
        // Layer 0 is the background. Only the add-image placeholder opens the picker instead of
        // drawing, and the chosen file comes back through onActivityResult.
        if (sencePos == 0 && Filename.equals(AddIconString)) {
            selectAndCropImage();
        } else {
            face.addSenceDraw(Filename, colorFrom, sencePos, tabPos, time);
        }
    }

    /**
     * 选择和裁剪背景图片
     */
    private void selectAndCropImage() {
        // Crop and camera are offered only when the device reports a camera. Crop size is taken
        // from FaceChangView with height before width. Picked paths come back to onActivityResult
        // under REQUEST_CODE_AVATAR.
        Boolean isOpenCamera = isSupportCamera();
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLACK)
                .statusBarColor(getResources().getColor(android.R.color.darker_gray))
                .title(getString(R.string.ImageSelectTitle))
                .titleColor(Color.BLACK)
                .titleBgColor(getResources().getColor(android.R.color.darker_gray))
                .allImagesText(getString(R.string.ImageSelectAllImage))
                .cropSize(FaceChangView.getWantH(), FaceChangView.getWantW(), FaceChangView.getWantH(), FaceChangView.getWantW())
                .needCrop(isOpenCamera).needCamera(isOpenCamera)
                .maxNum(4)
                .build();

        // 打开图片选择界面
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE_AVATAR);
    }

    private Boolean isSupportCamera() {
        Boolean open = false;
        PackageManager packageManager = this.getPackageManager();
        // 后置或前置摄像头任一存在即视为支持
        if ((packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            Log.i("camera", "support");
            open = true;
        } else {
            Log.i("camera", "non-support");
            open = false;
        }
        return open;
    }

    /**
     * 删除精灵
     * @param posSences  图层位置
     * @param tabPos tab位置
     */
    private void deleteSences(int posSences, int tabPos) {
        // The drawing and the record are updated together so saves and undo snapshots match the
        // picture.
        face.deleteSence(posSences, tabPos);
        delImage(posSences);
    }

    /**
     * 记录图片
     * @param key       文件名
     * @param colorFrom 初始颜色列表
     * @param sencePos  sencePos
     * @param TabPos    TabPos
     */
    private void addImage(String key, List<Integer> colorFrom, int sencePos, int TabPos) {
        // Keeps one record per layer: an existing record with this sencePos gets the new file and
        // base colours, keeping its tab and target colours; otherwise a new record is appended.
        // Adding layer 5 twice leaves one entry holding the second file.
        Boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSencePos() == sencePos) {
                list.get(i).setFilename(key);
                list.get(i).setColorFrom(colorFrom);
                flag = true;
                break;
            }
        }
        if (!flag) {
            list.add(new PeopleInfo(sencePos, colorFrom, TabPos, key));
        }
    }

    /**
     * 删除记录的图片
     * @param offset 图层位置
     */
    private void delImage(int offset) {
        // Removes the first record on the layer; addImage keeps at most one per layer.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSencePos() == offset) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * 记录颜色改变
     * @param lightFrom 目标颜色
     * @param colorTos  目标颜色列表
     * @param key       颜色文件
     * @param sences    sences列表
     * @param sencePos  sencePos
     * @param tabPos    tabPos
     */
    private void setColImage(List<Integer> lightFrom, List<List<Integer>> colorTos, String key, List<Integer> sences,
            int sencePos, int tabPos) {
        // Every record whose layer appears in sences takes the new target colours, colour file and
        // layer list, so one colour cell can recolour several layers.
        for (int i = 0; i < list.size(); i++) {
            if (sences.contains(list.get(i).getSencePos())) {
                list.get(i).setColorTo(lightFrom);
                list.get(i).setColorTos(colorTos);
                list.get(i).setSences(sences);
                list.get(i).setColorFile(key);
            }
        }
    }

    /**
     * Only the record is emptied; callers clear the drawing separately with face.clear.
     */
    private void resetImage() {
        list.clear();
    }

    @Override
    public void setColorChange(List<Integer> lightTo, List<Integer> others) {
        // Called by the Dia_col picker; the colour goes to the layers of the last tapped cell on
        // the current tab, with no colour list or file.
        setColor(lightTo, null, null, getSenceValue(), 0, pageSelectedIndex);
    }

    @Override
    public List<Integer> getColorValue() {
        // Target colours of the record on layer posSences, or null when that layer has no record.
        for (int i = 0; i < list.size(); i++) {
            PeopleInfo info = list.get(i);
            if (info.getSencePos() == posSences) {
                return info.getColorTo();
            }
        }
        return null;
    }

    @Override
    public List<Integer> getSenceValue() {
        // Null until a grid cell has been tapped.
        if (dataCru != null) {
            return dataCru.getSenceNode();
        }
        return null;
    }

    /**
     * 改变颜色
     * @param lightTo   目标颜色
     * @param colorTos  目标颜色列表
     * @param key       颜色文件
     * @param sences    sences列表
     * @param sencePos  sencePos
     * @param TabPos    TabPos
     */
    public void setColor(List<Integer> lightTo, List<List<Integer>> colorTos, String key, List<Integer> sences, int sencePos, int TabPos) {
        // Both the drawing and the record change only when FaceChangView holds the target layers;
        // otherwise a toast is shown and nothing changes.
        L.e("onItemClick5", "posSence:" + sencePos + ",TabPos:" + TabPos + ",containsTab:" + face.containsSences(sences));
        if (face.containsSences(sences)) {
            isEdited = true;
            face.setColors(lightTo, colorTos, key, sences, sencePos, TabPos);
            setColImage(lightTo, colorTos, key, sences, sencePos, TabPos);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Toast_noChangColor), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        L.e("onPageScrollStateChanged", state + "");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        L.e("onPageScrolled", position + "," + positionOffset + "," + positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int pageSelectedIndex) {
        // Every page change counts as a tab switch. The strip scrolls only for swipes, because a
        // tapped tab icon is already visible.
        L.e("onPageSelected", pageSelectedIndex + " s,s " + isCilikItem);
        mRecSwitchTabNum++;
        this.pageSelectedIndex = pageSelectedIndex;
        if (isCilikItem) {
            isCilikItem = false;
        } else {
            scrollTo(pageSelectedIndex);
        }
        setPageChangState(pageSelectedIndex);
        moveFocus(pageSelectedIndex);
    }

    /**
     * Sets posSences to the tips of the page's image fragment; a colour page has no layer of its
     * own and uses the image page before it, so page 4 being a colour page reads fragment 3.
     */
    private void moveFocus(int pageSelectedIndex) {
        //如果是颜色表，就取它的上一层，不然取到的都是空
        int tabPos = pageSelectedIndex;
        if (viewPageAdapter.getIsColor(pageSelectedIndex)) {
            tabPos = pageSelectedIndex - 1;
        }
        Fragment fragment = viewPageAdapter.getItem(tabPos);
        if (fragment instanceof ImageViewFragment) {
            ImageViewFragment imageViewFragment = (ImageViewFragment) fragment;
            posSences = imageViewFragment.getTips();
        }
    }

    private void setPageChangState(int selectItem1) {
        // The previous icon goes back to its normal asset and the new one gets the "_p" asset;
        // selectItem still holds the old index when the old icon is restored.
        ImageView vNowIcon = findViewById(selectItem1 + IdTabStart);
        Bitmap bitmap = CmecyTools.readBitmapFromAsset(this, layoutList.get(selectItem).getLog());
        vPreIcon.setImageBitmap(bitmap);
        vPreIcon.setBackground(null);
        vPreIcon = vNowIcon;
        selectItem = selectItem1;
        Bitmap bitmap1 = CmecyTools.readBitmapFromAsset(this, layoutList.get(selectItem1).getLog().replace(".png", "_p.png"));
        vPreIcon.setImageBitmap(bitmap1);

    }

    /**
     * Scrolls the tab strip so that tab sits at the left edge, assuming equal tab widths.
     * measure(0, 0) asks for an unspecified size, so a width exists even before layout. With width
     * 160, position 3 and current scroll 200, the target is 480 and the strip moves by 280.
     */
    private void scrollTo(int position) {
        View child = findViewById(position + IdTabStart);
        child.measure(0, 0);
        int l = child.getMeasuredWidth() * (position % 100);
        int scollx = horizontalScrollView.getScrollX();
        horizontalScrollView.smoothScrollBy(l - scollx, 0);
    }

    /**
     * 加载tab配置
     * @param assetsPath 配置文件名
     * @return tab列表
     */
    private ArrayList<LayoutNode> getLayoutList(String assetsPath) {
        // Parses the "xml/" asset into tab nodes. It passes layer settings to FaceChangView,
        // stores the default outfit, and builds random grid data for every tab named in the
        // defaults. Any exception is logged and whatever was built so far is returned, which may
        // be empty.
        ArrayList<LayoutNode> layoutList = new ArrayList<>();
        ArrayList<String> tabList = new ArrayList<>();
        try {
            ConfigTabFromData bean = ConfigTabFromData.objectFromData(AssetUtils.getStringFromAssets(this, "xml/" + assetsPath));
            ConfigTabFromData.ItemsBean configTabBean = bean.getItems();

            // Static FaceChangView settings are set here, before any drawing happens.
            FaceChangView.setInitSencePos(configTabBean.getSencePosYanBai(), configTabBean.getSencePosYanZhu(), configTabBean.getSencePosAndColoursImage(), configTabBean.getListFairbChange(), configTabBean.getListFairbChangeHsb());
            List<ConfigTabFromData.ItemsBean.DefBean> listDef = configTabBean.getDef();

            // defList is appended to, not replaced, so it holds one copy only because this runs
            // once per instance.
            defList.addAll(listDef);
            // Collects each distinct tab string from the defaults in first-seen order; tabs
            // "2","0","2" give ["2","0"].
            for (int i = 0; i < defList.size(); i++) {
                if (!tabList.contains(defList.get(i).getTab())) {
                    tabList.add(defList.get(i).getTab());
                }
            }
            List<ConfigTabFromData.ItemsBean.ItemBeanX> listItem = configTabBean.getItem();
            L.e("getIconArray", "path:" + "xml/" + assetsPath);
            L.e("getIconArray", "lenght:" + listDef.size());

            // A node's layer is its index in the config list, which is also its page and tab
            // index.
            for (int i = 0; i < listItem.size(); i++) {
                ConfigTabFromData.ItemsBean.ItemBeanX itemBeanX = listItem.get(i);
                L.e("getIconArray", "Node:" + i + ",Title:" + itemBeanX.getTitle() + ",Icon:" + itemBeanX.getIcon());
                LayoutNode node = new LayoutNode();
                node.setTitle(itemBeanX.getIcon());
                node.setIcon(itemBeanX.getIcon());
                node.setLog(itemBeanX.getLog());
                node.setNextUrl(itemBeanX.getNexturl());
                node.setEdit(Boolean.parseBoolean(itemBeanX.getEdit()));
                node.setDelete(Boolean.parseBoolean(itemBeanX.getDelete()));
                node.setTips(Integer.parseInt(itemBeanX.getTips()));
                node.setLayer(i);
                layoutList.add(node);
            }
            // Only tabs named in the defaults whose string equals a node index take part in
            // randomBtn, in tabList order.
            for (int i = 0; i < tabList.size(); i++) {
                for (int j = 0; j < layoutList.size(); j++) {
                    if (tabList.get(i).equals("" + j)) {
                        L.e("getIconArray11", "TabPos:" + j);
                        randomList.add(getDataImageTab(layoutList.get(j)));
                        randomTabList.add(j);
                    }


                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ids, pages and random data all come from this list, so a failed parse leaves a
        // screen with no tabs.
        return layoutList;

    }

    /**
     * On down and up the strip jumps back to the selected tab at 80 dp per tab, so selectItem 3
     * scrolls to 240 dp in pixels. Activity.onTouchEvent normally returns false, so the pager
     * still handles those events. Other events drive the bounce detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            int l = DisplayUtil.dip2px(getApplication(), 80) * selectItem;
            horizontalScrollView.smoothScrollTo(l, 0);
            return super.onTouchEvent(event);
        } else {
            return mGestureDetector.onTouchEvent(event);
        }

    }


    /**
     * Grid taps: a snapshot of the record is pushed before any change, then image cells add,
     * delete or ask for unlock, and colour cells recolour.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PuzzleViewAdapter adapter = (PuzzleViewAdapter) parent.getAdapter();
        adapter.setSelect(position);
        adapter.notifyDataSetInvalidated();
        // A tap counts as double when the adapter's new selection equals its previous one, meaning
        // the same cell was tapped twice in a row.
        Boolean isDoublePress = adapter.getSelect() == adapter.getPreSelect();
        DataNode data = (DataNode) adapter.getItem(position);
        dataCru = data;
        int type = adapter.getType();
        // This local value is the adapter's tab position and hides the posSences field only for
        // logging here.
        int posSences = adapter.getTabPos();
        // 播放声音
        soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
        L.e("onItemClick1", position + "," + data.toString());
        L.e("onItemClick2", position + ",Type:" + adapter.getType() + ",TabPos:" + posSences + ",Tips:" + data.getTips() + ",Icon:" + adapter.getIcon(position));
        L.e("onItemClick3", position + ",Select:" + adapter.getSelect() + ",PreSelect:" + adapter.getPreSelect() + ",EnabledDelete:" + adapter.isEnabledDelete() + ",DoublePress:" + isDoublePress + ",pageSelectedIndex:" + pageSelectedIndex);

        //add for revoke
        ArrayList<PeopleInfo> listInfo = new ArrayList<PeopleInfo>();
        // Drag offsets are pulled into the record first, so the cloned snapshot matches what is on
        // screen.
        face.getMoveInfo(list);
        for (int j = 0; j < list.size(); j++) {
            listInfo.add(list.get(j).clone());
        }
        listActions.add(listInfo);


        if (type == PuzzleViewAdapter.TYPE_IMAGE) {//图片格子
            // A locked image cell stops here, so only the snapshot is taken and the picture is
            // unchanged.
            if (data.isLock()) {
                mRecClickLockedNum++;
                showUnLock();
                return;
            }
            mRecClickImageNum++;
            onItemClickImage(isDoublePress, data, position, pageSelectedIndex);
        } else if (type == PuzzleViewAdapter.TYPE_COLOR) {//颜色格子
            mRecClickColorNum++;

            onItemClickColor(isDoublePress, data, position, pageSelectedIndex);

        }

    }

    /**
     * Starts a load if no video is ready and then opens the dialog at once; the dialog only learns
     * whether a video was already loaded when it opened.
     */
    private void showUnLock() {
        if (rewardedVideoAd.isLoaded() == false) {
            if (GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds) {
                loadRewardedVideoAd();
            }
        }
        Dia_UnLock_Select unLock_alert = new Dia_UnLock_Select(this, rewardedVideoAd.isLoaded());
        unLock_alert.setResBitmap(CmecyTools.readBitMap(this, dataCru.getLog()));
        unLock_alert.setOnClickListener(new UnLockSelect());
        unLock_alert.setCanceledOnTouchOutside(false);
        unLock_alert.show();
    }

    private void onItemClickImage(Boolean isDoublePress, DataNode data, int position, int tabPos) {

        isEdited = true;
        L.e("onItemClick9", position + "," + tabPos + "," + data.toString());
        // On deletable cells a second tap on the same cell removes its layers and a first tap adds
        // them; other cells always add.
        if (data.getDeleteAdd()) {//可删除的格子，双击删除
            if (isDoublePress) {
                delDataNodeToSences(data, position, tabPos);
            } else {
                L.e("onItemClick9", position + "," + data.toString());
                System.out.println("data.getType()==1");
                addDataNodeToSences(data, position, tabPos);
            }
        } else {//只添加的格子
            addDataNodeToSences(data, position, tabPos);
        }

    }

    /**
     * Cell 0 of a colour page opens the custom colour picker. A "clear.png" cell removes the
     * colour, a repeat tap removes the colour and clears the grid selection, and any other tap
     * applies the cell's colours, with its log path as the colour file.
     */
    private void onItemClickColor(Boolean isDoublePress, DataNode data, int position, int tabPos) {
        if (position == 0) {
            Dia_col bg = new Dia_col(this, tabPos);
            bg.setOnSelectColorChange(this);
            bg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
                }
            });
            bg.show();
        } else {
            if (data.getLog().endsWith("/clear.png")) {
                setColor(null, null, null, data.getSenceNode(), 0, tabPos);
            } else {
                if (isDoublePress) {
                    setColor(null, null, null, data.getSenceNode(), 0, tabPos);
                    initGridViewState(tabPos);
                } else {
                    setColor(data.getColorNode(), data.getColorNodes(), data.getLog(), data.getSenceNode(), 0, tabPos);
                }
            }
        }
    }

    /**
     * Removes the cell's own layer and each child layer on this tab, then clears the grid
     * selection so the next tap counts as new.
     */
    private void delDataNodeToSences(DataNode data, int position, int tabPos) {
        deleteSences(data.getTips(), tabPos);
        ArrayList<DataNode> list = data.getDataNode();
        L.e("onItemClick4", position + ",list:" + (list == null));
        if (list != null && list.size() > 0) {
            L.e("onItemClick4", position + ",list:" + list.size());
            for (int i = 0; i < list.size(); i++) {
                DataNode itemBean = list.get(i);
                deleteSences(itemBean.getTips(), tabPos);
                L.e("onItemClick4", position + "," + itemBean.getTips() + "," + itemBean.toString());
            }
        }

        initGridViewState(tabPos);
    }

    /**
     * Adds the cell and its children with one timestamp, and only if the cell has an icon.
     * face.getSence then returns the layer positions to drop for this addition, given the same
     * timestamp, and each is removed from both the drawing and the record.
     */
    private void addDataNodeToSences(DataNode data, int position, int tabPos) {
        long time = System.currentTimeMillis();

        if (data.getIcon() != null && data.getIcon().length() > 0) {
            addSences(data.getIcon(), data.getColorNode(), data.getTips(), tabPos, time);
            ArrayList<DataNode> list = data.getDataNode();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DataNode itemBean = list.get(i);
                    addSences(itemBean.getIcon(), itemBean.getColorNode(), itemBean.getTips(), tabPos, time);
                    L.e("onItemClick4", position + "," + itemBean.toString());
                }
            }
        }
        ArrayList<Integer> mSences = face.getSence(data.getTips(), tabPos, time);
        for (int i = 0; i < mSences.size(); i++) {
            deleteSences(mSences.get(i), tabPos);
        }
    }

    /**
     * Assumes the page at tabPos holds an ImageViewFragment; selection -1 removes the highlight.
     */
    private void initGridViewState(int tabPos) {
        ImageViewFragment imageViewFragment = (ImageViewFragment) viewPageAdapter.getItem(tabPos);
        PuzzleViewAdapter adapter = imageViewFragment.getAdapter();
        adapter.setSelect(-1);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the cells of one tab in this order: the add-image placeholder (background tab only),
     * then the items from the tab's nextUrl asset with their child items, then the user's saved
     * backgrounds. A parse failure keeps the cells built so far.
     */
    public ArrayList<DataNode> getDataImageTab(LayoutNode node) {
        ArrayList<DataNode> list = new ArrayList<>();
        if (node.getTips() == 0) {//背景tab的第一个格子用于添加自定义图片
            DataNode dataBean = getDataNode(node);
            dataBean.setLog("icon/f_add_dir.png");
            dataBean.setIcon(AddIconString);
            dataBean.setType(1);
            list.add(dataBean);
        }
        try {
            L.e("getData", "Node:" + node.getNextUrl());
            String stringFromAssets = AssetUtils.getStringFromAssets(this, node.getNextUrl());

            // The "body" check only logs the length.
            if (stringFromAssets.contains("body")) {
                L.e("getIconArray", "body:" + stringFromAssets.length());

            }
            ConfigImageFromData configImageBean = ConfigImageFromData.objectFromData(stringFromAssets);
            List<ConfigImageFromData.ItemsBean> listItems = configImageBean.getItems();
            for (int i = 0; i < listItems.size(); i++) {
                ConfigImageFromData.ItemsBean iteamBean = listItems.get(i);
                DataNode dataBean = getDataNode(node);
                // Colour lists are copied into new ArrayLists, so later edits to a cell's colours
                // do not reach the parsed config bean.
                ArrayList<Integer> colorNode = new ArrayList<Integer>();
                colorNode.addAll(iteamBean.getColor());
                dataBean.setLog(iteamBean.getLog());
                dataBean.setIcon(iteamBean.getIcon());
                dataBean.setTips(iteamBean.getTips());
                dataBean.setColorNode(colorNode);
                dataBean.setColorNodes(iteamBean.getColors());
                dataBean.setSenceNode(iteamBean.getSence());
                dataBean.setLock(iteamBean.isLock());
                // Type 1 overrides the value set by getDataNode, so every cell built here is type
                // 1.
                dataBean.setType(1);
                //拿到action下面的item
                List<ConfigImageFromData.ItemsBean.ItemBean> listItem = iteamBean.getItem();
                if (listItem != null && listItem.size() > 0) {
                    ArrayList<DataNode> dataNodeItems = new ArrayList<>();
                    for (int j = 0; j < listItem.size(); j++) {
                        ConfigImageFromData.ItemsBean.ItemBean itemBean = listItem.get(j);
                        ArrayList<Integer> colorNodeItem = new ArrayList<Integer>();
                        colorNodeItem.addAll(itemBean.getColor());
                        DataNode dataBeanItem = getDataNode(node);
                        dataBeanItem.setIcon(itemBean.getIcon());
                        dataBeanItem.setTips(itemBean.getTips());
                        dataBeanItem.setColorNode(colorNodeItem);
                        dataBeanItem.setEdit(itemBean.isEdit());
                        dataBeanItem.setType(1);
                        dataNodeItems.add(dataBeanItem);
                    }
                    dataBean.setDataNode(dataNodeItems);
                }
                list.add(dataBean);
            }

        } catch (
                IOException e) {
            e.printStackTrace();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Saved backgrounds always come after the config cells, so randomBtn and the grid see them
        // last.
        if (node.getTips() == 0) {
            list.addAll(getAddedBgList(node));//获取已添加的背景图片
        }

        return list;
    }

    /**
     * Each file in the background folder becomes a cell whose path serves as both log and icon,
     * tagged with nextUrl "addBg"; the folder is created first so listFiles has a directory to
     * read.
     */
    private ArrayList<DataNode> getAddedBgList(LayoutNode node) {
        ArrayList<DataNode> list = new ArrayList<>();
        String path = Utils.getMyBgPath(this);
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        L.e("getData", "Node:" + path);
        // File.listFiles gives no guaranteed order, so these cells may appear in any order.
        File[] files = new File(path).listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                DataNode dataBean = getDataNode(node);
                dataBean.setLog(files[i].getPath());
                dataBean.setIcon(files[i].getPath());
                dataBean.setNextUrl("addBg");
                dataBean.setType(1);
                list.add(dataBean);
            }

        }
        return list;

    }

    /**
     * New cell carrying the tab's url, flags and tips; negative tips give type 2, others type 1,
     * so tips -1 gives 2.
     */
    private DataNode getDataNode(LayoutNode node) {
        DataNode dataBean = new DataNode();
        dataBean.setNextUrl(node.getNextUrl());
        dataBean.setEdit(node.getEdit());
        dataBean.setTips(node.getTips());
        dataBean.setDelete(node.getDelete());
        dataBean.setType(node.getTips() < 0 ? 2 : 1);
        return dataBean;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * True only once onRewarded fires for the current video; every load resets it, so closing
     * without finishing grants nothing.
     */
    private Boolean              rewardedVideoAdState    = false;
    private class UnLockSelect implements OnClickListener {

        @Override
        public void onClick(View view) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
            switch (view.getId()) {
                case R.id.key:
                    // The key button costs one coin: a balance of 2.0 becomes 1.0 and is committed
                    // before unlocking. Below 1, only the tap sound plays.
                    coinNum = sp.getFloat("Coins", 0);
                    if (coinNum >= 1) {
                        coinNum--;
                        sp.edit().putFloat("Coins", coinNum).commit();
                        unLock();
                        showUnLockAlert(R.mipmap.dialog_ads_key_tips);
                    }
                    break;
                case R.id.close:
                    break;
                // Shows the video only if one is loaded; the unlock happens later in
                // onRewardedVideoAdClosed.
                case R.id.ads:
                    showRewardedVideo();
                    break;
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardedVideoAd() {
        // The reward flag is cleared even when a loaded video is kept, so a fresh video must be
        // rewarded again.
        rewardedVideoAdState = false;
        if (!rewardedVideoAd.isLoaded()) {
            Bundle extras = new Bundle();
            // Content rating comes from GoogleAdMobleAdsUtils, and "npa" set to "1" asks AdMob for
            // non-personalized ads.
            extras.putString("max_ad_content_rating", GoogleAdMobleAdsUtils.mMaxAdContentRating);
            if (GoogleAdMobleAdsUtils.mNPA) {
                extras.putString("npa", "1");
            }
            AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(
                    "YOUR_TEST_DEVICE_ID"
            ).addNetworkExtrasBundle(
                    AdMobAdapter.class, extras);
            rewardedVideoAd.loadAd(getString(R.string.VIDEO_AD_UNIT_ID), builder.build());
        }

    }

    /**
     * 显示激励视频广告
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Counts clicks on the current ad record. A second or later click during one showing, after an
     * earlier click time was stored, is flagged through processAdsInvaildClicked(3), because
     * onRewardedVideoAdOpened zeroes the counter and onRewardedVideoAdLoaded zeroes the click
     * time.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

        if (mRewardedAdsRecItem != null) {
            mRewardedAdsRecItem.setmAdClickedNum(mRewardedAdsRecItem.getmAdClickedNum() + 1);
            mRewardedAdsRecItem.setmAdLeftNum(mRewardedAdsRecItem.getmAdLeftNum() + 1);
            mRewardedAdsRecItem.save();
        }
        GoogleAdMobleAdsUtils.mReward1ShowClickedNum++;

        if (mRewardedClickedAdsTime > 0 && GoogleAdMobleAdsUtils.mReward1ShowClickedNum >= 2) {
            this.processAdsInvaildClicked(3);
        }
        mRewardedClickedAdsTime = System.currentTimeMillis();
        GoogleAdMobleAdsUtils.mRewardClickedAdsTime = mRewardedClickedAdsTime;
        callServerAds(3, "AdsRewarded_onRewardedVideoAdLeftApplication", "");
        callFirebaseAds(3, "rewarded_leftapplication", null);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Unlocks only when onRewarded fired during this video, then preloads the next video.
        if (rewardedVideoAdState) {
            unLock();
            showUnLockAlert(R.mipmap.dialog_ads_tips);
        }
        mRewardedClosedAdsTime = System.currentTimeMillis();
        callServerAds(3, "AdsRewarded_onRewardedVideoAdClosed", "");
        callFirebaseAds(3, "rewarded_closed", null);
        if (GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds) {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum++;
        // Retries until the failure count reaches the maximum: with a maximum of 3, the first two
        // failures retry and the third stops.
        if (GoogleAdMobleAdsUtils.mVideoAdRequestFailNum < GoogleAdMobleAdsUtils.mVideoAdRequestFailMaxNum && GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds) {
            loadRewardedVideoAd();
        }
    }

    /**
     * A loaded video starts a new cycle: the failure count and every timing field are zeroed.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum = 0;
        mRewardedLoadedTime = System.currentTimeMillis();
        mRewardedStartedShowAdsTime = 0;
        mRewardedCompletedShowAdstime = 0;
        mRewardedClickedAdsTime = 0;
        mRewardedClosedAdsTime = 0;
        mRewardedOpenedAdsTime = 0;
        mRewardedGetRewardedTime = 0;
        callServerAds(3, "AdsRewarded_onRewardedVideoAdLoaded", "");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        mRewardedOpenedAdsTime = System.currentTimeMillis();
        callServerAds(3, "AdsRewarded_onRewardedVideoAdOpened", "");
        // Each showing gets a new saved record with zero clicks and type 3, which
        // onRewardedVideoAdLeftApplication then updates.
        mRewardedAdsRecItem = new AdsRecordClicked();
        mRewardedAdsRecItem.setmAdClickedNum(0);
        mRewardedAdsRecItem.setmAdLeftNum(0);
        mRewardedAdsRecItem.setmAdLoadFlag(1);
        mRewardedAdsRecItem.setmAdLoadTime(mRewardedLoadedTime);
        mRewardedAdsRecItem.setmAdtype(3);
        mRewardedAdsRecItem.setmAdInvalidFlag(0);
        mRewardedAdsRecItem.save();
        GoogleAdMobleAdsUtils.mReward1ShowClickedNum = 0;
    }

    /**
     * Only sets the flag; onRewardedVideoAdClosed does the unlock so it runs after the video is
     * gone.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardedVideoAdState = true;
        mRewardedGetRewardedTime = System.currentTimeMillis();
    }

    @Override
    public void onRewardedVideoStarted() {
        mRewardedStartedShowAdsTime = System.currentTimeMillis();
    }

    @Override
    public void onRewardedVideoCompleted() {
        mRewardedCompletedShowAdstime = System.currentTimeMillis();
        callFirebaseAds(3, "rewarded_completed", null);
    }
    /**
     * Stores the cell's log path as an unlocked name with the current time. initViewPage reads
     * these names back newest first, so the item stays unlocked on later visits. The in-memory
     * cell is unlocked and the current page refreshed.
     */
    private void unLock() {
        soundPool.play(soundIdUnLocked, 1, 1, 0, 0, 1);//播放声音
        UnLock1DataSupport unLockBean = new UnLock1DataSupport();
        unLockBean.setName(dataCru.getLog());
        unLockBean.setUnLockTime(System.currentTimeMillis());
        unLockBean.save(); // 将数据存储到数据库
        dataCru.setLock(false);
        ImageViewFragment imageViewFragment = (ImageViewFragment) viewPageAdapter.getItem(pageSelectedIndex);
        imageViewFragment.notifyDataSetChanged();
    }

    /**
     * Shows the unlocked item with a message image chosen by the caller, the key tip or the ad
     * tip; dismissing it plays the tap sound.
     */
    private void showUnLockAlert(int src) {
        Dia_UnLock_ADS unLock_ads = new Dia_UnLock_ADS(this);
        unLock_ads.setResBitmap(CmecyTools.readBitMap(this, dataCru.getLog()));
        unLock_ads.setResSrc(src);
        unLock_ads.setCanceledOnTouchOutside(false);
        unLock_ads.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);//播放声音
            }
        });
        unLock_ads.show();
    }
}
