package com.norvedor.g1app.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the operation bar when its slide-in animation starts; the counterpart of
 * CarAlbumAnimationListener, which hides it when the slide-out ends.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    final ActAlbumCar car;

    SlideInAnimationListener(ActAlbumCar actAlbumCar) {
        this.car = actAlbumCar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The bar is shown at the start rather than the end so it is visible while sliding in.
        // operationBar must already be set.
        this.car.operationBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
