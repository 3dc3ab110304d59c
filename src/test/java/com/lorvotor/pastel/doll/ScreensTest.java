/*
 * Robolectric tests that drive the lottery and works screens through their views and check shared
 * preferences, image files, grid items and started intents. State is prepared before each activity
 * is built, and touch() drains the main looper so posted work ends before the asserts.
 */
package com.lorvotor.pastel.doll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lorvotor.pastel.doll.gson.DataNode;
import com.lorvotor.pastel.doll.ui.activity.LotteryActivity;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.ui.activity.MengActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import static com.lorvotor.pastel.doll.Host.app;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A down then an up at (1,1), inside the view, counts as a click; idling then runs whatever
     * its handler posted.
     */
    static void touch(View v) {
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 1, 1, 0));
        idleMainLooper();
    }

    @Test public void lotteryDrawsOnceAndStoresItsTime() {
        // The cast picks the String overload; the checks below need the activity to read coins
        // from this same store.
        SharedPreferences sp = app().getSharedPreferences((String) null, 0);
        sp.edit().putFloat("Coins", 2).commit();
        LotteryActivity a = buildActivity(LotteryActivity.class).setup().get();
        long now = System.currentTimeMillis();
        touch(a.findViewById(R.id.draw));
        float c = sp.getFloat("Coins", 0);
        // Starting from 2, a result of 3 to 7 means one draw added between 1 and 5 coins.
        assertTrue(c >= 3 && c <= 7);
        assertTrue(sp.getAll().get("preClickTime") instanceof Float);
        // Epoch millis near 2^40 are stored as floats that are 2^17 = 131072 ms apart, so up to
        // about 65 s is lost; the 300000 ms delta covers that plus run time.
        assertEquals(now, sp.getFloat("preClickTime", 0), 300000);
        touch(a.findViewById(R.id.draw));
        // A second tap right away must add nothing, since the stored time blocks another draw.
        assertEquals(c, sp.getFloat("Coins", 0), 0);
    }

    @Test public void worksScreenListsDeletesEditsAndCreates() throws Exception {
        File dir = new File(app().getFilesDir(), "myFace");
        dir.mkdirs();
        // The names sort the opposite way to the ages, so the order asserted below comes from
        // modification times, not file names.
        File older = new File(dir, "b.png"), newer = new File(dir, "a.png");
        for (File f : new File[]{older, newer}) {
            try (FileOutputStream o = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_100_000_000_000L);
        MengActivity2 a = buildActivity(MengActivity2.class).setup().get();
        idleMainLooper();
        GridView g = a.findViewById(R.id.works_grid);
        // Two files plus a leading item at position 0, which the last step opens as the create
        // entry.
        assertEquals(3, g.getAdapter().getCount());
        assertEquals(newer.getPath(), ((DataNode) g.getAdapter().getItem(1)).getIcon());
        assertEquals(older.getPath(), ((DataNode) g.getAdapter().getItem(2)).getIcon());
        g.getChildAt(2).findViewById(R.id.img_del).performClick();
        idleMainLooper();
        assertFalse(older.exists());
        assertEquals(2, g.getAdapter().getCount());
        g.getChildAt(1).findViewById(R.id.img_edit).performClick();
        idleMainLooper();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MengActivity1.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(newer.getPath(), r.intent.getStringExtra("Key"));
        assertTrue(r.intent.getBooleanExtra("fromMain", false));
        g.performItemClick(g.getChildAt(0), 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MengActivity1.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("fromMain", false));
        assertEquals("create", i.getStringExtra("create"));
    }
}
