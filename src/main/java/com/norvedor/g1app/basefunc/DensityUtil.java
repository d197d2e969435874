package com.norvedor.g1app.basefunc;

import android.content.Context;

/**
 * Screen size and dp to pixel conversion, from the display metrics of the context.
 */
public class DensityUtil {

    /**
     * dp to pixels, rounded to the nearest pixel: 60dp gives 120px and -60dp gives -120px at
     * density 2.0.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
