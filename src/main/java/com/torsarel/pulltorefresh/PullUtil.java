/*
 * Converts dp to whole pixels, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package com.torsarel.pulltorefresh;

import android.content.Context;

public class PullUtil {

    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
