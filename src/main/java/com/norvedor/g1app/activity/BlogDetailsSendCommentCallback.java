/*
 * After a successful comment post, inserts pendingComment at the top of the comment list, raises
 * both comment counters by one, and refreshes the count and the list. Errors are ignored.
 */
package com.norvedor.g1app.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class BlogDetailsSendCommentCallback implements ResultCallback {
	final ActBlogDetails blogDetails;
	
	BlogDetailsSendCommentCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}

	@Override
	public void onSuccess(String response) throws JSONException {
		// The response must be valid JSON; otherwise this constructor throws JSONException before
		// the comment is added.
		JSONObject json = new JSONObject(response);
		LogUtil.error2(blogDetails.tag,"评论成功:"+ response);
		// pendingComment must already hold the comment that was sent, since it is inserted as it
		// stands.
		blogDetails.comments.add(0, blogDetails.pendingComment);
		blogDetails.commentCount = blogDetails.commentCount + 1;
		blogDetails.commentTotalNum = blogDetails.commentTotalNum + 1;
		blogDetails.postCommentUpdate();
		blogDetails.showComments(blogDetails.comments);
	}

	@Override
	public void onError(String message) {
		
	}

	@Override
	public void onNetworkError(String err) {
		
	}
	
}
