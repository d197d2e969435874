/*
 * Closes the camera photo view when the user taps anywhere on the photo's view, including outside
 * the image bounds.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

class ViewTapFinishListener implements OnViewTapListener {
    final FrgActMain activity;

    ViewTapFinishListener(FrgActMain main) {
        activity = main;
    }

    public void onViewTap(View view, float x, float y) {
        activity.hideCameraPhoto();
    }
}
