/*
 * A ViewPager whose touch handling absorbs exceptions thrown by ViewPager itself and reports such
 * events as not handled.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerIllegal extends ViewPager{

	public ViewPagerIllegal(Context context) {
		super(context);
	}
	public ViewPagerIllegal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any Exception during interception counts as not intercepting.
		boolean ret = false;
		try{
			ret = super.onInterceptTouchEvent(ev);
		}catch(Exception e){
			
		}
		return ret;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only IllegalArgumentException is caught here; other exceptions still propagate.
		boolean ret = false;
		try{
			ret = super.onTouchEvent(ev);
		}catch(IllegalArgumentException e){
			ret = false;
		}
		return ret;
	}

}
