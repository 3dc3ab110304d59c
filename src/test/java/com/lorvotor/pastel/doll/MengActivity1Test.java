/*
 * Robolectric tests, with native graphics, of the dress-up editor driven as a user would: tabs and
 * swipes, item and colour cells, drags on the doll, the random and clear buttons, saving and
 * reloading outfits, unlocking cells with coins or a rewarded ad, own backgrounds, music, touch
 * effects and ad bookkeeping. Each case starts an editor through Host and checks pixels of the
 * doll's bitmap, the static outfit list, stored files and preferences, started activities and
 * logs. A saved outfit is keyed by the path of its PNG and read back through PropertiesConfig.
 */
package com.lorvotor.pastel.doll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.lorvotor.pastel.doll.bean.UnLock1DataSupport;
import com.lorvotor.pastel.doll.event.ItemSelectEvent;
import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.ui.activity.LotteryActivity;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.pastel.doll.utils.PropertiesConfig;
import com.plattysoft.leonids.ParticleSystem;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorvotor.pastel.doll.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MengActivity1Test {
    /**
     * Colours the default pictures show at sampled points: background 1 and 2 at (5,5), the first
     * hair at (240,60).
     */
    static final int BG1 = Color.rgb(200, 230, 255), BG2 = Color.rgb(255, 230, 200), HAIR1 = Color.rgb(150, 90, 40);
    /**
     * The colours that cells 2 and 3 of page 4 put into colorTo.
     */
    static final List<Integer> RED = Arrays.asList(230, 40, 40), BLUE = Arrays.asList(40, 40, 230);

    /**
     * Recoloured hair keeps its own brightness, so cases compare hue alone, within one degree.
     */
    static float hue(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        return hsv[0];
    }

    static void press(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(float dx) {
        // The doll view is a static field of the activity, reached by reflection.
        View v = ReflectionHelpers.getStaticField(MengActivity1.class, "faceView");
        press(v, MotionEvent.ACTION_DOWN, 100, 100);
        press(v, MotionEvent.ACTION_MOVE, 100 + dx, 100);
        // A down, one move and an up shift the chosen tab's layer by dx view pixels along y 100.
        press(v, MotionEvent.ACTION_UP, 100 + dx, 100);
    }

    static void click(int id) {
        // Acts on the most recently shown dialog, then idles for the work it posts.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(400);
    }

    static void result(Activity a, int code, Intent data) {
        // onActivityResult is protected, so it is called by reflection, always with RESULT_OK.
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, code),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
        idle(100);
    }

    /** Saves the outfit through the next button and the save dialog; gives the picture's path. */
    static String save(MengActivity1 a) {
        a.findViewById(1003).performClick();
        click(R.id.save);
        File[] files = new File(app().getFilesDir(), "myFace").listFiles();
        // Takes the last entry listed in files/myFace; that path is also the key the outfit is
        // stored under.
        return files[files.length - 1].getPath();
    }

    static int tabIcon(MengActivity1 a, int tab) {
        // Samples (40,40) of the tab's bitmap; 255, 80, 160 there marks the pressed tab.
        return ((BitmapDrawable) ((ImageView) a.findViewById(3000 + tab)).getDrawable()).getBitmap().getPixel(40, 40);
    }

    @Test
    public void tabsAndSwipesTurnPagesAndPressTheirIcon() {
        MengActivity1 a = editor();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The strip holds nine tabs, and the first is pressed on start.
        assertEquals(9, ((LinearLayout) a.findViewById(R.id.linearLayout1)).getChildCount());
        assertEquals(Color.rgb(255, 80, 160), tabIcon(a, 0));
        a.findViewById(3003).performClick();
        idle(50);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, cells(a, 3).getCount());
        assertEquals(Color.rgb(255, 80, 160), tabIcon(a, 3));
        assertNotEquals(Color.rgb(255, 80, 160), tabIcon(a, 0));
        // A swipe, here setCurrentItem, moves the pressed icon just as a tab click does.
        pager.setCurrentItem(5);
        idle(50);
        assertEquals(Color.rgb(255, 80, 160), tabIcon(a, 5));
        assertNotEquals(Color.rgb(255, 80, 160), tabIcon(a, 3));
    }

    @Test // an item replaces the tab's previous one and its sub-item; a second tap removes it
    public void itemsReplaceTheTabsPreviousOneAndGoOnASecondTap() {
        MengActivity1 a = editor();
        // The default hair at (240,60) and its back hair at (165,250) before any tap.
        assertEquals(HAIR1, pixel(240, 60));
        assertEquals(Color.rgb(110, 65, 30), pixel(165, 250));
        tap(a, 3, 1);
        assertEquals("img/hair/hair2.png", layer(6).Filename);
        // Replacing the hair also drops its back-hair layer 1, so the background shows at
        // (165,250).
        assertNull(layer(1));
        assertEquals(Color.rgb(230, 190, 60), pixel(240, 60));
        assertEquals(BG1, pixel(165, 250));
        assertEquals(1, cells(a, 3).getSelect());
        tap(a, 3, 1);
        assertNull(layer(6));
        // A second tap on the chosen cell removes the layer and resets the selection to -1.
        assertEquals(-1, cells(a, 3).getSelect());
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(a, "soundPool")).wasResourcePlayed(R.raw.ding));
    }

    @Test // colour cells, a second tap, the clear cell, the picker, the toast
    public void colourCellsRecolourTheLayersTheyName() {
        MengActivity1 a = editor();
        // Cell 2 colours both hair layers, 6 and its back layer 1.
        tap(a, 4, 2);
        assertEquals(RED, layer(6).colorTo);
        assertEquals(RED, layer(1).colorTo);
        assertEquals(hue(Color.rgb(230, 40, 40)), hue(pixel(240, 60)), 1);
        assertEquals(2, cells(a, 4).getSelect());
        tap(a, 4, 2);
        // Tapping the same colour cell again removes the colour and brings back the plain hair.
        assertNull(layer(6).colorTo);
        assertEquals(HAIR1, pixel(240, 60));
        tap(a, 4, 3);
        // After blue from cell 3, cell 1 restores the uncoloured hair.
        tap(a, 4, 1);
        assertEquals(HAIR1, pixel(240, 60));
        tap(a, 4, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens with red at 255; setting green to 0 gives 255, 0, 255, so blue also
        // started at 255.
        assertEquals(255, ((SeekBar) picker.findViewById(R.id.col_red)).getProgress());
        ((SeekBar) picker.findViewById(R.id.col_green)).setProgress(0);
        click(R.id.col_ok);
        assertEquals(Arrays.asList(255, 0, 255), layer(6).colorTo);
        // Cell 2 of page 8 shows the cannot-recolour toast instead of changing anything.
        tap(a, 8, 2);
        assertEquals(a.getString(R.string.Toast_noChangColor), ShadowToast.getTextOfLatestToast());
    }

    @Test // a move is kept, saved and reloaded with the colours; a plain tap after it moves nothing
    public void movesAndColoursSurviveSaveAndReload() {
        MengActivity1 a = editor();
        tap(a, 4, 3);
        a.findViewById(3003).performClick();
        // Blue is applied first and the hair tab chosen, so the drag moves the blue hair 40 view
        // pixels right.
        drag(40);
        // The background now shows where the hair was, and the blue hair appears at x 360.
        assertEquals(BG1, pixel(175, 55));
        assertEquals(hue(Color.rgb(40, 40, 230)), hue(pixel(360, 55)), 1);
        View face = ReflectionHelpers.getStaticField(MengActivity1.class, "faceView");
        press(face, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and up without movement must neither reset nor add to the move.
        press(face, MotionEvent.ACTION_UP, 10, 10);
        String key = save(a);
        // The 40 view pixels are kept as 60 canvas pixels, a factor of 1.5 in this editor's
        // layout.
        assertEquals(60f, ((List<com.lorvotor.pastel.doll.data.PeopleInfo>) read(key)).stream()
                .filter(p -> p.sencePos == 6).findFirst().get().movedX, 0.5f);
        // fromMain with Key reloads the saved outfit, bringing back colour, move and the chosen
        // colour cell.
        MengActivity1 b = editor(new Intent(app(), MengActivity1.class).putExtra("fromMain", true).putExtra("Key", key));
        assertEquals(BLUE, layer(6).colorTo);
        assertEquals(60f, layer(6).movedX, 0.5f);
        assertEquals(hue(Color.rgb(40, 40, 230)), hue(pixel(360, 55)), 1);
        assertEquals(BG1, pixel(175, 55));
        assertEquals(3, cells(b, 4).getSelect());
    }

    static Object read(String key) {
        try {
            return PropertiesConfig.getInstance(app()).read(key);
        } catch (Exception e) {
            // Checked exceptions become an AssertionError so a failed read fails the case with its
            // cause.
            throw new AssertionError(e);
        }
    }

    @Test // a random background is drawn too
    public void randomDressesEveryDefaultTabWithADrawnBackground() {
        MengActivity1 a = editor();
        for (int i = 0; i < 5; i++) {
            a.findViewById(1002).performClick();
            // Missing layers turn into -1, so a failure shows which of layers 0, 2, 4 and 6 was
            // left empty.
            assertEquals(Arrays.asList(0, 2, 4, 6), Arrays.asList(layer(0) != null ? 0 : -1, layer(2) != null ? 2 : -1,
                    layer(4) != null ? 4 : -1, layer(6) != null ? 6 : -1));
            // The drawn background must match whichever of the two pictures was picked.
            assertEquals(layer(0).Filename.endsWith("bg1.png") ? BG1 : BG2, pixel(5, 5));
        }
    }

    @Test
    public void clearAllRemovesEveryLayerWithItsSound() {
        MengActivity1 a = editor();
        // The clear button only asks; the dialog's save button confirms.
        a.findViewById(1004).performClick();
        click(R.id.save);
        assertTrue(outfit().isEmpty());
        // With no layers the bitmap is fully transparent where the hair was.
        assertEquals(0, pixel(240, 60));
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(a, "soundPool")).wasResourcePlayed(R.raw.del_all));
    }

    @Test // on create, and when a saved outfit cannot be read
    public void defaultOutfitOnCreateAndForAnUnreadableKey() {
        editor();
        assertEquals(6, outfit().size());
        assertEquals("img/hair/back1.png", layer(1).Filename);
        assertEquals(BG1, pixel(5, 5));
        outfit().clear();
        // A key with no stored outfit falls back to the same six-layer default.
        editor(new Intent(app(), MengActivity1.class).putExtra("fromMain", true).putExtra("Key", "/nowhere.jpg"));
        assertEquals(6, outfit().size());
        assertEquals(HAIR1, pixel(240, 60));
    }

    @Test // the outfit and its PNG are stored, then the saved dialog leads through an interstitial to the works screen
    public void saveStoresOutfitAndPictureThenOpensTheWorks() {
        MengActivity1 a = editor();
        String key = save(a);
        // All six layers are stored under the picture's path, and the PNG holds the drawn doll.
        assertEquals(6, ((List<?>) read(key)).size());
        Bitmap png = BitmapFactory.decodeFile(key);
        assertEquals(HAIR1, png.getPixel(240, 60));
        click(R.id.top);
        // Idles 2.5 s for the steps between the dialog button and the start of MengActivity2.
        idle(2500);
        assertEquals(MengActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test // the EventBus, EDITCODE results and the saved state ("temp") reload outfits
    public void eventsResultsAndSavedStateReloadOutfits() {
        MengActivity1 a = editor();
        tap(a, 3, 1);
        String key = save(a);
        outfit().clear();
        // An ItemSelectEvent carrying a saved key reloads that outfit into the emptied list.
        EventBus.getDefault().post(new ItemSelectEvent(key));
        idle(100);
        assertEquals("img/hair/hair2.png", layer(6).Filename);
        // A result with key "random" builds a random outfit, which fills layer 0.
        result(a, MengActivity1.EDITCODE, new Intent().putExtra("key", "random").putExtra("Key", ""));
        assertNotNull(layer(0));
        // A result carrying the saved key reloads it; that outfit has no back hair because hair2
        // replaced hair1.
        result(a, MengActivity1.EDITCODE, new Intent().putExtra("Key", key));
        assertNull(layer(1));
        EventBus.getDefault().post(new ItemSelectEvent("random"));
        idle(100);
        assertNotNull(layer(2));
        tap(a, 3, 0);
        ActivityController<MengActivity1> c = Robolectric.buildActivity(MengActivity1.class,
                new Intent(app(), MengActivity1.class).putExtra("key", "create")).setup();
        idle(300);
        // recreate goes through the saved state; the restored outfit again has the back hair on
        // layer 1.
        c.recreate();
        idle(800);
        assertEquals("img/hair/back1.png", layer(1).Filename);
    }

    @Test // the key button waits 300 s since the last draw, and the first time skips the interstitial
    public void keyButtonOpensTheLotteryOnlyAfterItsWait() {
        // The current time stored as the last draw means the wait is still running.
        app().getSharedPreferences((String) null, 0).edit().putFloat("preClickTime", System.currentTimeMillis()).commit();
        MengActivity1 a = editor();
        a.findViewById(1001).performClick();
        idle(2500);
        assertNull(shadowOf(a).getNextStartedActivity());
        // While waiting, nothing starts and the button shows meng1_act_shop_un.
        assertEquals(R.mipmap.meng1_act_shop_un, shadowOf(((ImageView) a.findViewById(1001)).getDrawable()).getCreatedFromResId());
        // 400000 ms ago is past the 300 s wait.
        app().getSharedPreferences((String) null, 0).edit().putFloat("preClickTime", System.currentTimeMillis() - 400000).commit();
        GoogleAdMobleAdsUtils.mFirstLoading = true;
        // With mFirstLoading set, the lottery starts at once, before any idling.
        a.findViewById(1001).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(1001).performClick();
        // This time it starts only after idling 2.5 s.
        idle(2500);
        assertEquals(LotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // the key spends a coin (none without one) and unlocks for good
    public void keyUnlocksALockedCellForGood() {
        MengActivity1 a = editor();
        // Tapping the locked hair3 cell opens the unlock dialog.
        tap(a, 3, 2);
        // With no coins, the key leaves the cell locked and stores no unlock.
        click(R.id.key);
        assertTrue(((DataNode) cells(a, 3).getItem(2)).isLock());
        assertEquals(0, UnLock1DataSupport.order("unLockTime desc").find(UnLock1DataSupport.class).size());
        app().getSharedPreferences((String) null, 0).edit().putFloat("Coins", 2).commit();
        tap(a, 3, 2);
        click(R.id.key);
        // The unlock costs one coin, 2 down to 1, and is stored under hair3's name.
        assertEquals(1f, app().getSharedPreferences((String) null, 0).getFloat("Coins", 0), 0);
        assertEquals("img/hair/hair3.png", UnLock1DataSupport.order("unLockTime desc").find(UnLock1DataSupport.class).get(0).getName());
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(a, "soundPool")).wasResourcePlayed(R.raw.unlock_ok));
        // A new editor reads the stored unlock, so the cell is open and the tap puts on hair3.
        MengActivity1 b = editor();
        tap(b, 3, 2);
        assertFalse(((DataNode) cells(b, 3).getItem(2)).isLock());
        assertEquals("img/hair/hair3.png", layer(6).Filename);
    }

    @Test // the video button plays a rewarded ad and unlocks when it rewards
    public void rewardedVideoUnlocks() {
        MengActivity1 a = editor();
        tap(a, 3, 2);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ads).isEnabled());
        // The reward unlocks the cell and stores one unlock record.
        click(R.id.ads);
        assertFalse(((DataNode) cells(a, 3).getItem(2)).isLock());
        assertEquals(1, UnLock1DataSupport.order("unLockTime desc").find(UnLock1DataSupport.class).size());
    }

    @Test // the picker's, the camera's and the crop's picture becomes the drawn background and a cell
    public void ownBackgroundsAreCopiedDrawnAndListed() throws Exception {
        MengActivity1 a = editor();
        // Cell 0 of page 0 opens the image picker.
        tap(a, 0, 0);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        // A 480 by 480 green PNG in the public pictures folder is the picture handed back.
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png");
        pic.getParentFile().mkdirs();
        Bitmap green = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(pic.getPath()))));
        idle(100);
        // The picture is copied into myBg, drawn as layer 0 and listed as a fourth cell.
        assertEquals(Color.GREEN, pixel(5, 5));
        assertTrue(layer(0).Filename.contains("/myBg/"));
        assertEquals(4, cells(a, 0).getCount());
        // The other two results each copy the picture once more, giving three files in myBg.
        result(a, 0x0C, new Intent().putExtra("result", pic.getPath()));
        result(a, MengActivity1.CROPCODE, new Intent().putExtra("path", pic.getPath()));
        assertEquals(3, new File(app().getFilesDir(), "myBg").list().length);
        assertEquals(Color.GREEN, pixel(5, 5));
    }

    @Test // music while in front with sound on; stars where a finger lifts
    public void musicFollowsTheScreenAndStarsFollowTheFinger() {
        ActivityController<MengActivity1> c = Robolectric.buildActivity(MengActivity1.class,
                new Intent(app(), MengActivity1.class).putExtra("key", "create")).setup();
        MediaPlayer mp = ReflectionHelpers.getField(c.get(), "bgMp3");
        // Music plays once the editor is in front and stops when it is paused and stopped.
        assertTrue(mp.isPlaying());
        c.pause().stop();
        assertFalse(mp.isPlaying());
        c.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
        // sLastEmit records the last emission's x, y and image.
        assertArrayEquals(new int[]{50, 60, R.mipmap.star_pink}, ParticleSystem.sLastEmit);
    }

    @Test // banner, interstitial counters and the session report on destroy
    public void adsAndSessionReport() {
        ActivityController<MengActivity1> c = Robolectric.buildActivity(MengActivity1.class,
                new Intent(app(), MengActivity1.class).putExtra("key", "create")).setup();
        idle(300);
        assertTrue(((LinearLayout) c.get().findViewById(R.id.LinearLayoutAds02)).getChildAt(0) instanceof AdView);
        // The counter is static and shared across cases, so the check is relative to its value
        // before the click.
        long switches = GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum;
        c.get().findViewById(1001).performClick();
        assertEquals(switches + 1, GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum);
        // Destroying reports the session under both the callServerAds and the analytics log tags.
        c.destroy();
        assertTrue(ShadowLog.getLogsForTag("callServerAds").stream().anyMatch(l -> l.msg.contains("event:onDestroy")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("on_destroy1")));
    }
}
