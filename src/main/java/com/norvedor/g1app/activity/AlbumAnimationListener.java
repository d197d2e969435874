/*
 * Animation callback that makes ActAlbumXList's operation bar visible as soon as the slide-in
 * starts, so the bar can be seen while it moves in.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the edit bar when its slide-in animation starts.
 */
class AlbumAnimationListener implements Animation.AnimationListener {
    final ActAlbumXList albumList;

    AlbumAnimationListener(ActAlbumXList albumList) {
        this.albumList = albumList;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Null-checked because the listener only holds the activity and may fire whether or not
        // the bar has been created.
        if (albumList.operationLayout != null) {
            albumList.operationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
