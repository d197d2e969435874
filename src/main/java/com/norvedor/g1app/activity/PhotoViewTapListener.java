/*
 * Triggers back navigation on the album detail screen when PhotoView reports a tap on the view,
 * and ignores the tap coordinates.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @desc : 点击图片视图时返回
 */
class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener{

    final ActPhotosDetails details;

    PhotoViewTapListener(ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        details.onBackPressed();
    }
}
