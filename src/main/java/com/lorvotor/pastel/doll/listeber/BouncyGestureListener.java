/*
 * Gesture listener that scrolls a horizontal scroll view along with horizontal drags.
 */
package com.lorvotor.pastel.doll.listeber;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 在ViewPager上拖动时，tab条跟着滑动；不拦截ViewPager的拖动
 */
public class BouncyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private HorizontalScrollView mScrollView;

    public BouncyGestureListener(HorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the change since the previous scroll event, so the bar moves by the same
        // number of pixels. The vertical distance is ignored.
        mScrollView.scrollBy((int) distanceX, 0);
        return false;
    }
}
