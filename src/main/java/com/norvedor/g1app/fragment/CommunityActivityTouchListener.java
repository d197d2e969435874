/*
 * Touch handler that calls the host activity's Callback.call on every touch event. On first use it
 * looks up the activity and caches it in community.hostActivity.
 */
package com.norvedor.g1app.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.norvedor.g1app.func.Callback;

class CommunityActivityTouchListener implements View.OnTouchListener {
	
	final FrgCommunity community;
	
	CommunityActivityTouchListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (community.hostActivity == null) {
			community.hostActivity = (Callback) community.getActivity();
		}
		if (community.hostActivity != null) {
			community.hostActivity.call();
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
	
}
