/*
 * The image-load callback that the adapter passes to every loadImage call; it ignores both
 * successful loads and errors.
 */
package com.norvedor.g1app.adapter;

import android.graphics.Bitmap;

import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

class NoOpImageCallback implements ImageLoadCallback {
    final CommunityAdapter host ;
    NoOpImageCallback(CommunityAdapter host) {
        this.host = host;
    }

    public void onLoaded(Bitmap bitmap, String imagePath) {

    }

    public void onError(Exception errorMsg, String eArg1) {
    }
}
