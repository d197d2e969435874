/*
 * Supplies the sharing code with the main screen's current image, its full and thumbnail URLs and
 * the activity; getRootView always returns null.
 */
package com.norvedor.g1app.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.norvedor.g1app.basefunc.ShareHost;

class ShareInfoProvider implements ShareHost {
    final FrgActMain activity;

    ShareInfoProvider(FrgActMain main) {
        activity = main;
    }

    /**
     * Returns the bitmap held by the main screen at call time, which may change as photos are
     * cleared or replaced.
     */
    public Bitmap getBitmap2() {
        return activity.currentBitmap;
    }

    public String getImageUrl() {
        return activity.photoUrl;
    }

    public String getThumbnailUrl() {
        return activity.thumbUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return null;
    }
}
