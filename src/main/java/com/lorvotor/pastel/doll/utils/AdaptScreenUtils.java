/*
 * Places views in a RelativeLayout by scaling coordinates from a 480x800 design to the real
 * screen, whose pixel size is read once at construction.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 按480x800设计稿摆放view
 */
public class AdaptScreenUtils {
    /**
     * Read once; the fields are final, so a later change in display size is not picked up.
     */
    private final int W, H;

    public AdaptScreenUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        W = dm.widthPixels;
        H = dm.heightPixels;
    }

    public int getW() {
        return W;
    }

    public int getH() {
        return H;
    }

    /**
     * x、宽按 W/480，y、高按 H/800 缩放
     * @param r {w, h, left, top}
     */
    public void addView(View v, int[] r, RelativeLayout parent) {
        // Multiplying before dividing keeps precision; on a 1080x1920 screen {100, 50, 24, 80}
        // becomes 225 wide, 120 high, left 54 and top 192.
        add(v, r[0] * W / 480, r[1] * H / 800, r[2] * W / 480, r[3] * H / 800, parent);
    }

    /**
     * 四个值都按 W/480 缩放
     * @param r {w, h, left, top}
     */
    public void addViewWidth(View v, int[] r, RelativeLayout parent) {
        // Keeps the design's proportions whatever the screen height; at width 1080 a 100x100
        // square becomes 225x225.
        add(v, r[0] * W / 480, r[1] * W / 480, r[2] * W / 480, r[3] * W / 480, parent);
    }

    private void add(View v, int w, int h, int left, int top, RelativeLayout parent) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = left;
        lp.topMargin = top;
        parent.addView(v, lp);
    }
}
