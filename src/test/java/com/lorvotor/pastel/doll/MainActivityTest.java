/*
 * Robolectric tests of the launcher: its buttons, the coin count drawn as digit images, the music
 * switch, opening the editor, the ad consent dialog and its fallback when the lookup fails, the
 * permission request and its refusal tips, and the warning after invalid ad clicks. ctl builds and
 * resumes a MainActivity, then drains the main looper so dialogs and callbacks posted during start
 * have run. Cases that change the static mNPA flag put it back to false in finally, so later cases
 * start from the same value.
 */
package com.lorvotor.pastel.doll;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.consent.ConsentInformation;
import com.lorvotor.pastel.doll.ui.activity.MainActivity;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.utils.AssetUtils;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static com.lorvotor.pastel.doll.Host.*;
import static com.lorvotor.pastel.doll.R.mipmap.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static ActivityController<MainActivity> ctl() {
        ActivityController<MainActivity> c = buildActivity(MainActivity.class).setup();
        idleMainLooper();
        return c;
    }

    static MainActivity start() {
        return ctl().get();
    }

    static SharedPreferences sp() {
        // The preferences file with a null name, the one these tests use for coins, the music flag
        // and click times.
        return app().getSharedPreferences((String) null, 0);
    }

    static int[] digits(MainActivity a) {
        ViewGroup g = a.findViewById(R.id.score_layout);
        int[] r = new int[g.getChildCount()];
        // Each child is an ImageView whose resource id stands for one character; 12 coins gives
        // num_1, num_2.
        for (int i = 0; i < r.length; i++) r[i] = res(g.getChildAt(i));
        return r;
    }

    static int res(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test public void launcherShowsItsButtonsAndAsksForPermissions() {
        // Cleared first so a non-empty list at the end shows the launch loaded the image info
        // again.
        setStaticField(AssetUtils.class, "sImgInfos", null);
        MainActivity a = start();
        for (int id : new int[]{R.id.create, R.id.sound, R.id.key}) assertTrue(a.findViewById(id).isShown());
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertTrue(latest().isShowing());
        // Both permissions are asked in one request, storage before camera.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, CAMERA), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        assertFalse(AssetUtils.getImgInfos().isEmpty());
    }

    @Test public void coinRowShowsTheSavedCoins() {
        sp().edit().putFloat("Coins", 12).commit();
        ActivityController<MainActivity> c = ctl();
        assertArrayEquals(new int[]{num_1, num_2}, digits(c.get()));
        sp().edit().putFloat("Coins", 2.5f).commit();
        // A pause and resume is enough to redraw from the new value: 2.5 gives num_2, num_point,
        // num_5.
        c.pause().resume();
        assertArrayEquals(new int[]{num_2, num_point, num_5}, digits(c.get()));
    }

    @Test public void soundButtonSwitchesTheMusic() {
        MainActivity a = start();
        ImageView s = a.findViewById(R.id.sound);
        s.performClick();
        assertFalse(sp().getBoolean("bgIsSong", true));
        assertEquals(main_act_sound_un, res(s));
        // A new editor follows the flag the launcher just stored, so its music does not play.
        assertFalse(((MediaPlayer) getField(editor(), "bgMp3")).isPlaying());
        s.performClick();
        assertTrue(sp().getBoolean("bgIsSong", false));
        assertEquals(main_act_sound, res(s));
        assertTrue(((MediaPlayer) getField(editor(), "bgMp3")).isPlaying());
    }

    @Test public void createOpensTheEditorWithTheDefaultOutfit() {
        MainActivity a = start();
        a.findViewById(R.id.create).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MengActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("create", i.getStringExtra("key"));
        // Emptied so a non-empty outfit proves the editor built the default one from this intent.
        outfit().clear();
        editor(i);
        assertFalse(outfit().isEmpty());
    }

    @Test public void consentFormChoiceDecidesTheAds() {
        try {
            start();
            Dialog d = latest();
            GoogleAdMobleAdsUtils.mNPA = false;
            // Logs cleared so the ads_npa entry checked below comes from this choice.
            ShadowLog.clear();
            ((AlertDialog) d).getButton(BUTTON_NEGATIVE).performClick();
            idleMainLooper();
            // The negative button is taken as non-personalised ads and reported as the ads_npa
            // user property.
            assertTrue(GoogleAdMobleAdsUtils.mNPA);
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("property ads_npa=true")));
            GoogleAdMobleAdsUtils.mNPA = false;
            // The second start reads the stored choice: the flag turns true again without a new
            // dialog, so the latest dialog is still the old one.
            start();
            assertTrue(GoogleAdMobleAdsUtils.mNPA);
            assertSame(d, latest());
        } finally {
            GoogleAdMobleAdsUtils.mNPA = false;
        }
    }

    @Test public void failedConsentLookupDecidesByRegion() {
        // Makes the consent lookup fail; the case then expects non-personalised ads and no dialog
        // at all.
        ConsentInformation.sLookupError = "offline";
        GoogleAdMobleAdsUtils.mNPA = false;
        try {
            start();
            assertTrue(GoogleAdMobleAdsUtils.mNPA);
            assertNull(latest());
        } finally {
            ConsentInformation.sLookupError = null;
            GoogleAdMobleAdsUtils.mNPA = false;
        }
    }

    @Test public void refusedPermissionShowsTheTips() {
        String[] p = {WRITE_EXTERNAL_STORAGE, CAMERA};
        for (int b : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            MainActivity a = start();
            // The result below is sent with the same code 1 that the request used.
            assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
            a.onRequestPermissionsResult(1, p, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.tips_permission_msg), shadowOf(d).getMessage().toString());
            // One pass for each button; both must close the tips.
            d.getButton(b).performClick();
            idleMainLooper();
            assertFalse(d.isShowing());
        }
    }

    @Test public void invalidClicksWarnOnTheNextStart() {
        String w = app().getString(R.string.ads_warning_msg);
        // Three invalid clicks reported on the first start show no warning yet.
        start().processAdsInvaildClicked(3);
        int[] n = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) start();
            // The shown-dialog list is cumulative over the case, so 0, 1, 1 means the warning
            // appears once, on the second start, and not again.
            n[i] = (int) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                    && w.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
        }
        assertArrayEquals(new int[]{0, 1, 1}, n);
    }
}
