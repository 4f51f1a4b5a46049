/*
 * Converts dp to whole pixels for the navigator views.
 */
package com.pelralia.watermap352.widget.magicindicator.util;

import android.content.Context;

public class UiUtil {
    public static int dipToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
