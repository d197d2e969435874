/*
 * Hides the operation bar of ActAlbumCar once an animation it listens to ends; GONE, unlike
 * INVISIBLE, also frees the bar's layout space. Start and repeat events are ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.view.animation.Animation;

class CarAlbumAnimationListener implements Animation.AnimationListener {
    final ActAlbumCar car;

    CarAlbumAnimationListener(ActAlbumCar actAlbumCar) {
        this.car = actAlbumCar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.car.operationBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
