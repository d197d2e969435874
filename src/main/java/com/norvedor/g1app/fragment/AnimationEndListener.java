/*
 * Clears the main screen's photo once an animation finishes by calling clearPhoto on the
 * FrgActMain it was built with, while repeat and start events are ignored.
 */
package com.norvedor.g1app.fragment;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final FrgActMain activity;

    AnimationEndListener(FrgActMain main) {
        activity = main;
    }

    public void onAnimationEnd(Animation animation) {
        activity.clearPhoto();
    }

    public void onAnimationRepeat(Animation animation) {}
    public void onAnimationStart(Animation animation) {}
}
