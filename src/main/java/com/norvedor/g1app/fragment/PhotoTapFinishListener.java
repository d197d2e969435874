/*
 * Closes the camera photo view when the user taps on the photo itself, through hideCameraPhoto on
 * the main screen.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapFinishListener implements OnPhotoTapListener {
    final FrgActMain activity;

    PhotoTapFinishListener(FrgActMain main) {
        activity = main;
    }

    public void onPhotoTap(View view, float x, float y) {
        activity.hideCameraPhoto();
    }
}
