/*
 * Converts dp to whole pixels, rounding through the added 0.5: 3 dp at density 2.75 gives 8.75,
 * cast to 8.
 */
package com.lorvotor.pastel.doll.utils;

import android.content.Context;

public class DisplayUtil {
    /** dp 转 px */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
