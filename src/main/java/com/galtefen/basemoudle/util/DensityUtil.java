/*
 * Converts dp to pixels by the system density, rounding half up: 10 dp at density 2.75 gives 27.5
 * + 0.5, which is 28.
 */
package com.galtefen.basemoudle.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
