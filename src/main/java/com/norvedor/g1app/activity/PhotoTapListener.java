/*
 * Triggers back navigation on the album detail screen when PhotoView reports a tap on the photo
 * itself.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @desc : 相册图片其它区域点击时发生的效果
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ActPhotosDetails details;

    PhotoTapListener(ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        details.onBackPressed();
    }
}
