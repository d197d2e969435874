/*
 * Toggles the comment emoticon panel using commentFlag. Opening sets pendingReply to "0" and shows
 * commentPanel and the emoticons; closing hides only the emoticons.
 */
package com.norvedor.g1app.activity;

import android.view.View;

// 切换表情面板（评论）
class BlogDetailsToggleClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	
	BlogDetailsToggleClick(ActBlogDetails blogDetails) {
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
	        blogDetails.commentPanel.setVisibility(View.VISIBLE);
	        blogDetails.emoticonView.setVisibility(View.VISIBLE);
		}
		// hideInput runs in both directions here, while the reply toggle calls it only when
		// opening.
		blogDetails.hideInput();
	}
	
}
