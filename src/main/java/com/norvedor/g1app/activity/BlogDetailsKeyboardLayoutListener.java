/*
 * Detects the soft keyboard by subtracting the visible window frame's height from the root view's
 * height and storing the result as keyboardHeight. Once that exceeds 100 pixels, it marks the
 * keyboard open and unregisters itself.
 */
package com.norvedor.g1app.activity;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

class BlogDetailsKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ActBlogDetails blogDetails;
	final View view;
	
	BlogDetailsKeyboardLayoutListener(ActBlogDetails blogDetails, View view) {
		this.blogDetails = blogDetails;
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		//判断Activity 是不是处于正常的大小,因为键盘的弹出必然导致屏幕大小被挤压
		view.getWindowVisibleDisplayFrame(r);
		int screenHeight = view.getRootView().getHeight();
		// Example: root height 1920 with a visible frame from 0 to 1100 gives 820, which is over
		// the threshold.
		blogDetails.keyboardHeight = screenHeight - (r.bottom - r.top);
		Log.e("actblog", "onGlobalLayout mKeyboardHeight:"+blogDetails.keyboardHeight);
		if (blogDetails.keyboardHeight > 100) {
			blogDetails.markKeyboardOpen();
			// After the first detection the listener is gone, so later keyboard openings are not
			// measured here.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
