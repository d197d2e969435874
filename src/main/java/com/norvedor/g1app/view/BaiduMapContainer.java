package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norvedor.g1app.func.slidemenu.SlidingMenu;

/**
 * Holds the pages with the map. While a finger is down inside it, the side menu may not take the
 * drag, so dragging the map does not pull the menu open.
 */
public class BaiduMapContainer extends FrameLayout {

	private SlidingMenu scrollView;

	public BaiduMapContainer(Context context) {
		super(context);
	}

	public BaiduMapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMapContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollView(SlidingMenu scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollView != null) {
			int action = ev.getAction();
			// While the finger is down, every event keeps the side menu from intercepting; only UP
			// or CANCEL gives the drag back to it.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}
		// The container intercepts like a plain FrameLayout, so the map below still gets the
		// events.
		return super.onInterceptTouchEvent(ev);
	}

}
