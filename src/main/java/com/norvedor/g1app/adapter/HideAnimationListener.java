/*
 * Hides owner.pendingView once the animation it is attached to finishes; start and repeat events
 * do nothing.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.norvedor.g1app.basefunc.LogUtil;

class HideAnimationListener implements Animation.AnimationListener
{
    final CommunityAdapter owner;
    HideAnimationListener(CommunityAdapter owner)
    {
        super();
        this.owner=owner;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        LogUtil.info2(owner.logTag, "onAnimationStart hide  ");
        // The view is set to GONE only when it exists and is shown, so a view that is already
        // hidden or detached is left alone.
        if (null != owner.pendingView && owner.pendingView.isShown())
        {
            owner.pendingView.setVisibility(View.GONE);
            LogUtil.info2(owner.logTag, "GONE  ");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
