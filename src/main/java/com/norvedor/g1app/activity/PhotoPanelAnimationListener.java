/*
 * Hides the outsideView of ActUserInfos and calls hideMenuButtons once an animation it listens to
 * finishes, so both changes wait until the animation has run; start and repeat events are ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.view.animation.Animation;

class PhotoPanelAnimationListener implements Animation.AnimationListener {
    final ActUserInfos userInfos;

    PhotoPanelAnimationListener(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.userInfos.outsideView.setVisibility(View.GONE);
        this.userInfos.hideMenuButtons();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
