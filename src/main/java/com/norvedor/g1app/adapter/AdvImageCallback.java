/*
 * Bridges image-loader results back to the ad pager: each successful load makes the pager refresh
 * its pages, and load errors are ignored.
 */
package com.norvedor.g1app.adapter;

import android.graphics.Bitmap;

import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

class AdvImageCallback implements ImageLoadCallback {

    final AdvPagerAdapter adapter;
    AdvImageCallback(AdvPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String s) {
        // The pager sets this field at the end of its constructor, after the field initializer
        // that creates this callback has run, so it can be null here.
        if (adapter.adapter != null) {
            adapter.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception exception, String s) {
    }
}
