/*
 * Touch handler that, for every action, lets the sliding menu intercept touches again and leaves
 * the event unconsumed so the view still receives it.
 */
package com.norvedor.g1app.fragment;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
	
	final FrgActMain main;
	
	MainTouchListener(FrgActMain main) {
		this.main = main;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			main.slidingMenu.requestDisallowInterceptTouchEvent(false);
		} else {
			main.slidingMenu.requestDisallowInterceptTouchEvent(false);
		}
		return false;
	}
	
}
