/*
 * Converts dp to pixels by screen density: 6dp at density 2 is 12 pixels.
 */
package com.mellabex.utils.androidtagview;

import android.content.Context;

public class Utils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
