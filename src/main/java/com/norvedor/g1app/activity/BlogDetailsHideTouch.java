/*
 * On any touch, clears commentFlag and hides the emoticon panel, keeping the flag that both toggle
 * clicks read in step with the panel.
 */
package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class BlogDetailsHideTouch implements View.OnTouchListener {
	final ActBlogDetails blogDetails;
	
	BlogDetailsHideTouch(ActBlogDetails mBlogDetail) {
		this.blogDetails = mBlogDetail;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		blogDetails.commentFlag = false;
		blogDetails.emoticonView.setVisibility(View.GONE);
		return false;
	}
}
