/*
 * Replacement for com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (xUtils 2, not served by
 * any registry). BitmapUtils calls it on the main thread; given one, it shows the result itself.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    /** Bytes read of total (-1 when unknown) while an image comes over the network. */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }
}
