/*
 * Robolectric tests, with native graphics so real pixels can be read, of the view that stacks
 * layer pictures into one bitmap. Each case adds asset pictures to numbered layers with a tab and
 * a time, applies colours or moves, then samples getBitmap to check each layer's colouring rule,
 * iris clipping, stacking order and removal. setUp builds a fresh view and a showing ImageView for
 * every case.
 */
package com.lorvotor.pastel.doll;

import android.graphics.Color;
import android.widget.ImageView;

import com.lorvotor.pastel.doll.data.PeopleInfo;
import com.lorvotor.pastel.doll.ui.view.FaceChangView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static android.graphics.Color.rgb;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceChangViewTest {
    static final List<Integer> BOW = asList(250, 100, 100, 100, 200, 100, 100, 100, 250);
    FaceChangView f;
    ImageView iv;

    @Before
    public void setUp() {
        // Runs before the view is built; the cases use layer 3 for the dress, 4 and 5 for eye
        // white and iris, 1 and 6 for hair and 7 for the bow.
        FaceChangView.setInitSencePos(4, 5, asList(3), asList(7), asList(1, 6));
        f = new FaceChangView(RuntimeEnvironment.getApplication());
        iv = new ImageView(RuntimeEnvironment.getApplication());
        f.setShowView(iv);
    }

    void add(String pic, int pos, int tab, long time) {
        f.addSenceDraw("img/" + pic + ".png", null, pos, tab, time);
    }

    int px(int x, int y) {
        return f.getBitmap().getPixel(x, y);
    }

    // Dress: multiply, kept on a new picture, pattern on opaque pixels only, null restores.
    @Test
    public void dressMultiplyPatternRestore() {
        add("dress/dress1", 3, 5, 1);
        f.setColors(asList(60, 200, 80), null, "icon/color/c03.png", asList(3), 0, 5);
        // The dress pixel here is 255, 200, 220, and each channel times 60, 200, 80 over 255 gives
        // 60, 156.9 and 69, expected as 60, 156, 69.
        assertEquals(rgb(60, 156, 69), px(240, 300));
        add("dress/dress2", 3, 5, 2);
        // The colour stays with the layer when the picture changes: dress2's 200, 225, 255 times
        // 60, 200, 80 over 255 gives 47, 176, 80.
        assertEquals(rgb(47, 176, 80), px(240, 300));
        f.setColors(asList(250, 220, 60), null, "icon/color/mc01.png", asList(3), 0, 5);
        assertEquals(rgb(120, 60, 200), px(240, 300));
        assertEquals(rgb(250, 220, 60), px(240, 250));
        assertEquals(0, px(100, 300));
        f.setColors(null, null, null, asList(3), 0, 5);
        // With a null colour dress2 is drawn as it is, the 200, 225, 255 used above.
        assertEquals(rgb(200, 225, 255), px(240, 300));
    }

    // Hair (HSB): hue and saturation of lightTo, own brightness; bow: each tone band takes its group.
    @Test
    public void hsbAndThreeTone() {
        add("hair/hair1", 6, 3, 1);
        f.addSenceDraw("img/bow/bow1.png", BOW, 7, 7, 1);
        f.setColors(asList(40, 40, 230), null, "icon/color/c02.png", asList(6), 0, 4);
        int p = px(240, 80);
        float[] h = new float[3], to = new float[3];
        Color.colorToHSV(p, h);
        Color.RGBToHSV(40, 40, 230, to);
        assertEquals(to[0], h[0], 1f);
        assertEquals(to[1], h[1], 0.01f);
        // The maximum channel is the brightness; it stays 150 rather than the target's 230.
        assertEquals(150, Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))));
        f.setColors(asList(255, 215, 0), asList(asList(255, 215, 0), asList(255, 105, 180), asList(0, 191, 255)),
                "icon/color/b01.png", asList(7), 0, 8);
        // Rows 30, 50 and 70 lie in the three tone bands, each painted with its group's colour in
        // list order.
        assertEquals(rgb(255, 215, 0), px(240, 30));
        assertEquals(rgb(255, 105, 180), px(240, 50));
        assertEquals(rgb(0, 191, 255), px(240, 70));
    }

    // A moved iris (view px -> canvas px) is clipped to the eye white; the kept offset reaches PeopleInfo.
    @Test
    public void irisClippedAndMoveKept() {
        add("eyes/eye1", 4, 2, 1);
        add("eyes/iris1", 5, 2, 1);
        iv.layout(0, 0, 240, 240);
        f.setLcationMove(5, 2, 5, 0);
        f.setLcationEnd(5, 2, 20, 0);
        int iris = rgb(40, 90, 40);
        // The iris shows at its new place, the white shows where it was, and x 300 lies outside
        // the eye white, so it stays 0.
        assertEquals(iris, px(280, 133));
        assertEquals(Color.WHITE, px(250, 133));
        assertEquals(0, px(300, 133));
        ArrayList<PeopleInfo> l = new ArrayList<>(asList(new PeopleInfo(5, null, 2, "x")));
        f.getMoveInfo(l);
        // The end offset of 20 view pixels is kept as 40 canvas pixels, twice the value; the
        // earlier move of 5 is not added.
        assertEquals(40f, l.get(0).movedX, 0f);
        assertEquals(0f, l.get(0).movedY, 0f);
    }

    // getSence: the tab's layers of another time only; other tabs and this time are left.
    @Test
    public void getSenceLeftovers() {
        add("hair/hair1", 6, 3, 1);
        add("hair/back1", 1, 3, 1);
        add("eyes/eye1", 4, 2, 1);
        add("hair/hair2", 6, 3, 2);
        // hair2 now holds layer 6 with time 2 and layer 4 is on tab 2, so only layer 1, still at
        // time 1, is left.
        assertEquals(asList(1), f.getSence(6, 3, 2));
    }

    // Higher layer covers lower regardless of add order; deleteSence removes only that layer.
    @Test
    public void stackingAndDelete() {
        add("dress/dress1", 3, 5, 1);
        add("body/body1", 2, 1, 1);
        assertEquals(rgb(255, 200, 220), px(240, 300));
        f.deleteSence(3, 5);
        assertEquals(rgb(255, 205, 160), px(240, 300));
        // The shown view draws the same bitmap object that getBitmap returns.
        assertSame(f.getBitmap(), ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap());
    }
}
