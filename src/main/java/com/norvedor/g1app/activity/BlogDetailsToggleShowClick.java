/*
 * Toggles the reply emoticon panel using commentFlag. Opening sets pendingReply to "0", shows
 * replyPanel and the emoticons, and hides the input; closing only clears the flag and hides the
 * emoticons.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class BlogDetailsToggleShowClick implements View.OnClickListener{
	final ActBlogDetails blogDetails;
	
	BlogDetailsToggleShowClick(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}
	
	@Override
	public void onClick(View v) {
		if(blogDetails.commentFlag){
			blogDetails.commentFlag = false;
			blogDetails.emoticonView.setVisibility(View.GONE);
		}else{
			blogDetails.commentFlag = true;
			blogDetails.pendingReply = "0";
	        blogDetails.replyPanel.setVisibility(View.VISIBLE);
	        blogDetails.emoticonView.setVisibility(View.VISIBLE);
	        blogDetails.hideInput();
		}
	}
}
