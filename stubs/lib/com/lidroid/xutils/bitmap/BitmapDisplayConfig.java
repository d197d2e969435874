/*
 * Replacement for com.lidroid.xutils.bitmap.BitmapDisplayConfig (xUtils 2, not served by any
 * registry): how BitmapUtils decodes images.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
