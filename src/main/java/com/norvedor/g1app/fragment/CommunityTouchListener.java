/*
 * Pauses advert auto-scroll while a finger is down or moving on the view, and resumes it on
 * release or any other action, without consuming the event.
 */
package com.norvedor.g1app.fragment;

import android.view.MotionEvent;
import android.view.View;

class CommunityTouchListener implements View.OnTouchListener {
	
	final FrgCommunity community;
	
	CommunityTouchListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				community.scrollEnabled = false;
				break;
			case MotionEvent.ACTION_UP:
				community.scrollEnabled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				community.scrollEnabled = false;
				break;
			// Cancel and every other action also turn scrolling back on, so an interrupted gesture
			// does not leave it paused.
			default:
				community.scrollEnabled = true;
		}
		return false;
	}
	
}
