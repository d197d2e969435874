/*
 * Makes owner.pendingView visible as soon as the animation it is attached to starts, so the view
 * is on screen while it animates; end and repeat events do nothing.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.norvedor.g1app.basefunc.LogUtil;

class ShowAnimationListener implements Animation.AnimationListener
{
    final CommunityAdapter owner;
    ShowAnimationListener(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        LogUtil.info2(owner.logTag, "onAnimationStart show");
        // Skipped when the view is missing or already shown.
        if (null != owner.pendingView && !owner.pendingView.isShown())
            owner.pendingView.setVisibility(View.VISIBLE);
    }
}
