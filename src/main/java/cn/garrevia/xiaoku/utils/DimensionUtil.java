/*
 * Converts density-independent pixels to whole screen pixels for this display.
 */
package cn.garrevia.xiaoku.utils;

import android.content.Context;

public class DimensionUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
