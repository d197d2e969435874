/*
 * Each finger-down on the attached view tells the blog details screen to mark the keyboard as
 * open.
 */
package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class BlogDetailsActionDownTouch implements View.OnTouchListener {
	final ActBlogDetails blogDetails;
	
	BlogDetailsActionDownTouch(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    blogDetails.markKeyboardOpen();
        }
		// Returns false so the touch still reaches the view's own handling.
		return false;
	}
}
