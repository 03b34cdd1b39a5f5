package com.zalnoza.util;

import android.content.Context;

/**
 * dp to pixels for the screen's density, rounded to the nearest pixel. The names are the several
 * the callers use for the same conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }
}
