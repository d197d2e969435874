package com.norvedor.g1app.activity;

import android.view.animation.Animation;

/**
 * Listener of ActBlogDetails' zoom animation. That animation is built but never started, so
 * nothing is done at its start, repeat or end.
 */
class AnimationEndListener implements Animation.AnimationListener {
    /**
     * The activity is kept for the callbacks, which do nothing.
     */
    final ActBlogDetails blogDetails;

    AnimationEndListener(ActBlogDetails blogDetails) {
        this.blogDetails = blogDetails;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
