/*
 * Listens to the scale part of the praise animation. When it ends, the adapter's pending view
 * plays its shrink animation and is then cleared.
 */
package com.norvedor.g1app.adapter;

import android.view.animation.Animation;

class PraiseAnimationListener implements Animation.AnimationListener {

    final CommunityAdapter host ;
    PraiseAnimationListener(CommunityAdapter host) {
        this.host = host;
    }

    public void onAnimationEnd(Animation animation) {
        host.clearPendingView();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
