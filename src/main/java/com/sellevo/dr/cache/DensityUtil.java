package com.sellevo.dr.cache;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class DensityUtil {
    // dp 转像素，负值同样适用
    public static int dipToPx(Context context, int dp) {
        // Rounds to nearest: at density 1.5, 10dp gives 15px and 3dp gives 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
