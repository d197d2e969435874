/*
 * Animation listener that does nothing when an animation starts or repeats. When one ends, it only
 * writes a notice log under the community fragment's tag.
 */
package com.norvedor.g1app.fragment;

import android.view.animation.Animation;

import com.norvedor.g1app.basefunc.LogUtil;

class CommunityAnimationListener implements Animation.AnimationListener {
	
	final FrgCommunity community;
	
	CommunityAnimationListener(FrgCommunity community){
		this.community = community;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// This is diagnostic only and changes no state.
		LogUtil.notice(community.tag, "onAnimationEnd+++++++++++++++++++++++++++++++++++++++++++++---------------");
	}
	
}
