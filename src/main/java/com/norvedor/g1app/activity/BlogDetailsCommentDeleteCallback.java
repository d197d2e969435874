/*
 * Receives the result of a comment delete request. On success it lowers both comment counters by
 * one, removes the entry at replyIndex, redraws the list and closes the popup. Failures are only
 * logged.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class BlogDetailsCommentDeleteCallback implements ResultCallback {
	final ActBlogDetails blogDetails;
	
	BlogDetailsCommentDeleteCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.error2(blogDetails.tag,"删除评论成功:"+ response);
		blogDetails.commentCount = blogDetails.commentCount -1;
		blogDetails.commentTotalNum = blogDetails.commentTotalNum - 1;
		// replyIndex must still point at the chosen comment when this runs, since the removal uses
		// it as it stands.
		blogDetails.comments.remove(blogDetails.replyIndex);
		blogDetails.showComments(blogDetails.comments);
		blogDetails.popupWindow.dismiss();
	}

	@Override
	public void onError(String message) {
		LogUtil.error2(blogDetails.tag,"删除评论失败:"+ message);
	}

	@Override
	public void onNetworkError(String err) {
		LogUtil.error2(blogDetails.tag,"删除评论失败:"+ err);
	}

}
