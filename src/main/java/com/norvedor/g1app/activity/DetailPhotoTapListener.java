/*
 * Tapping the photo stamps startTime with the current clock, logs it, and leaves the screen
 * through the activity's back handling.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.basefunc.LogUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

class DetailPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ActAllDetails details;

    DetailPhotoTapListener(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // startTime is set before onBackPressed so it reflects the tap.
        details.startTime = System.currentTimeMillis();
        LogUtil.info2(details.logTag, "onPhotoTap " + details.startTime);
        details.onBackPressed();
    }
}
