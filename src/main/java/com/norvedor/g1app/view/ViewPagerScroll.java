/*
 * A ViewPager whose touch handling can be switched off with setScanScroll(false). Pages can still
 * be changed with setCurrentItem.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages can still be changed
 * with setCurrentItem.
 */
public class ViewPagerScroll extends ViewPager {

	private boolean scanScroll = true;

	public ViewPagerScroll(Context context) {
		super(context);
	}

	public ViewPagerScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so when swiping is off the pager never sees the touch and neither
		// intercepts nor consumes it. Children and parents still get the events.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}

}
