/*
 * Shared Robolectric helpers for the activity tests. editor builds the editor activity with both
 * permissions granted and idles the main looper so work posted during setup finishes. face and
 * outfit read its static fields by reflection, so they give whatever the most recently created
 * editor set. tap and cells click a tab, then reach that page's GridView through the ViewPager
 * adapter.
 */
package com.lorvotor.pastel.doll;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.lorvotor.pastel.doll.data.PeopleInfo;
import com.lorvotor.pastel.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.pastel.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.pastel.doll.ui.view.FaceChangView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The tests' shared part: the host's permissions, starting the editor the way its callers do, and reaching its pages and doll. */
public class Host {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The editor as the launcher's create button starts it ({"key","create"}), after its pages and first outfit are made. */
    public static MengActivity1 editor() {
        return editor(new Intent(app(), MengActivity1.class).putExtra("key", "create"));
    }

    public static MengActivity1 editor(Intent intent) {
        // Granted before setup so the activity starts with both permissions held.
        grant();
        MengActivity1 a = Robolectric.buildActivity(MengActivity1.class, intent).setup().get();
        idle(300);
        return a;
    }

    public static FaceChangView face() {
        return ReflectionHelpers.getStaticField(MengActivity1.class, "face");
    }

    public static ArrayList<PeopleInfo> outfit() {
        return ReflectionHelpers.getStaticField(MengActivity1.class, "list");
    }

    public static PeopleInfo layer(int sencePos) {
        for (PeopleInfo info : outfit()) {
            // Returns the first entry on that layer, or null when no entry uses it.
            if (info.sencePos == sencePos) {
                return info;
            }
        }
        return null;
    }

    public static int pixel(int x, int y) {
        return face().getBitmap().getPixel(x, y);
    }

    public static GridView grid(MengActivity1 a, int page) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The page's root view is cast to GridView, so only grid pages can be reached this way.
        return (GridView) ((ViewPageAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Turns to the page and taps its cell, as a finger does. */
    public static void tap(MengActivity1 a, int page, int pos) {
        // Tab views carry ids of 3000 plus the page index; clicking one turns the pager, as the
        // tab test checks.
        a.findViewById(3000 + page).performClick();
        idle(50);
        GridView grid = grid(a, page);
        // A real cell view from the adapter is passed so the click listener gets the view it
        // expects; the position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        // Idles so work the tap posts has finished before the caller checks pixels or the outfit.
        idle(400);
    }

    public static PuzzleViewAdapter cells(MengActivity1 a, int page) {
        a.findViewById(3000 + page).performClick();
        idle(50);
        return (PuzzleViewAdapter) grid(a, page).getAdapter();
    }
}
