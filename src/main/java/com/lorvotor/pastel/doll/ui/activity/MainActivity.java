/*
 * Sets up the home screen. It starts the Mobile Ads SDK and asks the consent SDK for the user's
 * status, turning the answer into the shared non-personalized-ads flag GoogleAdMobleAdsUtils.mNPA.
 * For an EEA or unknown-location user with unknown status, it also shows a consent form. It
 * restores the background-music preference, and on every resume redraws the stored coin total as a
 * row of digit images. A create click opens MengActivity1, while a sound click toggles and saves
 * the music flag. Storage and camera permissions are requested at creation, and a pending ads
 * warning dialog is shown at most once per pending count.
 */
package com.lorvotor.pastel.doll.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.app.BaseApplication;
import com.lorvotor.pastel.doll.base.BaseActivity;
import com.lorvotor.pastel.doll.base.MPermissionUtils;
import com.lorvotor.pastel.doll.utils.FirebaseLogUtils;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends BaseActivity implements MPermissionUtils.TipsDialogOnClickListener,View.OnClickListener {

    protected static final String TAG = "TAG";

    /**
     * Whether background music is on; it mirrors the "bgIsSong" preference, which defaults to
     * true.
     */
    private Boolean bgIsSong = false;

    Intent intent;
    private ImageView create;
    private ImageView sound;
    private ImageView key;
    private LinearLayout score_layout;
    private LayoutInflater inflater;
    private ConsentInformation consentInformation;
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GoogleAdMobleAdsUtils.mFirstLoading = true;
        initGetDeviceInfo();
        // This creation time is later sent with the create click to callServerAds, paired with the
        // click time.
        mActCreateTime = System.currentTimeMillis();
        mSonActivityName = getLocalClassName();
        MobileAds.initialize(MainActivity.this, getString(R.string.ADMOB_APP_ID));
        consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"ca-app-pub-0000000000000000" };
        // The request is asynchronous, so the rest of onCreate runs while mNPA still holds its
        // earlier value; one of the two callbacks sets it later.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // mNPA only changes for EEA or unknown-location users; elsewhere it keeps its
                    // prior value. PERSONALIZED gives false and NON_PERSONALIZED gives true.
                    // UNKNOWN gives true and opens the form, whose close callback can change the
                    // value again.
                    if(consentStatus == ConsentStatus.PERSONALIZED){
                        GoogleAdMobleAdsUtils.mNPA = false;
                    }
                    else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                        GoogleAdMobleAdsUtils.mNPA = true;
                    }
                    else if(consentStatus == ConsentStatus.UNKNOWN){
                        GoogleAdMobleAdsUtils.mNPA = true;
                        execGooglerenderedConsentForm();
                    }
                    // Logged after every branch so the analytics property follows whatever value
                    // mNPA now holds.
                    FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                try {
                    // When the status can't be fetched, location decides: EEA or unknown location
                    // falls back to non-personalized ads, any other location to personalized.
                    // Exceptions are swallowed so the callback can't crash the screen.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                    }
                    else {
                        GoogleAdMobleAdsUtils.mNPA = false;
                    }
                    FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                } catch (Exception ex) {}
            }
        });
        create = $(R.id.create, true);
        sound = $(R.id.sound, true);
        key = $(R.id.key, true);
        score_layout = $(R.id.score_layout);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The default of true means music starts on for a first launch.
        bgIsSong = mSharedPreferences.getBoolean("bgIsSong", true);
        sound.setImageResource(bgIsSong ? R.mipmap.pbtn_sound: R.mipmap.pbtn_unsound);

        // checkPermission calls initContent before it requests permissions, so the content setup
        // runs whatever the user answers.
        checkPermission();
        checkNeedShowAdsDia();
    }

    /**
     * The dialog shows only when the invalid-click status is non-negative and the pending count is
     * positive. For example, status 0 and count 2 first resets the count to 0, then shows the
     * dialog, so it won't repeat on the next creation; status -1 shows nothing.
     */
    private void checkNeedShowAdsDia(){
        int status = BaseApplication.context.getAdsInvaildClickedStatus();
        int count = BaseApplication.context.getNeedShowAdsDiaStatus();
        if(status >= 0 && count > 0){
            BaseApplication.context.setNeedShowAdsDiaStatus(0);
            showAdsWarningDia();
        }
    }

    /**
     * The form loads asynchronously and is shown from onConsentFormLoaded. That works because the
     * form field is assigned by build() before load() is called.
     */
    private void execGooglerenderedConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policies.google.com/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // Only PERSONALIZED leads to personalized ads; unknown or any other status
                    // ends as non-personalized.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Consent form was closed.
                        if(consentStatus == ConsentStatus.PERSONALIZED){
                            GoogleAdMobleAdsUtils.mNPA = false;
                        }
                        else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            GoogleAdMobleAdsUtils.mNPA = true;
                        }
                        else if(consentStatus == ConsentStatus.UNKNOWN){
                            GoogleAdMobleAdsUtils.mNPA = true;
                        }
                        else{
                            GoogleAdMobleAdsUtils.mNPA = true;
                        }
                        FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form loaded failed.
                        GoogleAdMobleAdsUtils.mNPA = true;
                        FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                    }})
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * 根据用户的积分,获取图片
     * @param count
     */
    private void initCoinShow(float count) {
        // A float prints as "12.0" even when whole, so whole values are rewritten through the int
        // cast to "12". A value like 12.5 stays "12.5".
        String str = count + "";
        int intCount = (int) count;
        if (count == intCount) {
            str = intCount + "";
        }
        // Cleared first so repeated onResume calls replace the digits instead of appending to
        // them.
        score_layout.removeAllViews();
        // Each character becomes one view. For "12.5" the row is digit 1, digit 2, point, digit 5.
        // Every character other than "." is parsed as a digit.
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).equals(".")) {
                View v = inflater.inflate(R.layout.score_item_point, null);
                score_layout.addView(v);
            } else {
                View v = inflater.inflate(R.layout.score_item_num, null);
                initNumber((ImageView) v, Integer.parseInt(str.substring(i, i + 1)));
                score_layout.addView(v);
            }
        }
    }

    private void initNumber(ImageView img, int number) {
        // The image is picked by offset from num_0, so the resources for digits 0 to 9 must have
        // consecutive ids.
        img.setImageResource(R.mipmap.num_0 + number);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the icon matches the stored value even if it changed while
        // this screen was hidden.
        bgIsSong = mSharedPreferences.getBoolean("bgIsSong", true);
        sound.setImageResource(bgIsSong ? R.mipmap.main_act_sound
                : R.mipmap.main_act_sound_un);

        // Coins are stored as a float; with no stored value the default 0 shows a single zero
        // digit.
        initCoinShow(mSharedPreferences.getFloat("Coins", 0));

        FirebaseLogUtils.LogCurrentScreen(this, MainActivity.class.getSimpleName(), "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        intent = new Intent(MainActivity.this, MengActivity1.class);
        switch (v.getId()) {
            case R.id.create:
                // Key/value pairs passed to the next activity, here key = "create".
                String[][] parames = {{"key","create"}};
                // Reports the creation time and the click time as one "created,now" string before
                // navigating.
                callServerAds(0,"gotoActmeng1", mActCreateTime +"," + System.currentTimeMillis());
                toNextActivity(MainActivity.this, MengActivity1.class, parames);
                break;
            case R.id.sound:
                bgIsSong = !bgIsSong;
                // commit() writes synchronously, so the new value is stored before any later
                // onResume reads it back.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putBoolean("bgIsSong", bgIsSong);
                editor.commit();
                sound.setImageResource(bgIsSong ? R.mipmap.main_act_sound
                        : R.mipmap.main_act_sound_un);
                break;
            default:
                break;
        }
    }

    /**
     * Only a denial has an effect: it shows the tips dialog with this activity as its click
     * listener, whose OK and Cancel handlers do nothing. Request code 1 identifies the request.
     */
    private void checkPermission()
    {
        initContent();
        MPermissionUtils.requestPermissionsResult(this, 1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                , new MPermissionUtils.OnPermissionListener(){
                    @Override
                    public void onPermissionGranted()
                    {
                    }

                    @Override
                    public void onPermissionDenied()
                    {
                        MPermissionUtils.showTipsDialog(getBaseContext(), MainActivity.this);
                    }
                });
    }

    /**
     * Both tips-dialog buttons are deliberately no-ops here.
     */
    @Override
    public void OnClickCancel()
    {
    }

    @Override
    public void OnClickOk()
    {
    }
}
