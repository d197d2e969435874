/*
 * Applies an unlike result. On success it sets the blog's status to "0", lowers its praise count
 * by one and clears inputVisible; failures are only logged.
 */
package com.norvedor.g1app.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

//取消点赞
class BlogDetailsUnlikeCallback implements ResultCallback {
	final ActBlogDetails blogDetails;
	
	BlogDetailsUnlikeCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}


	@Override
	public void onSuccess(String response) throws JSONException {
		// loaded is cleared first on every path, so it resets even if the parsing below throws.
		blogDetails.loaded = false;
		JSONObject resJson = new JSONObject(response);
	    JSONObject lData = resJson.getJSONObject("data");
	    LogUtil.error2(blogDetails.tag,"取消点赞:"+ lData);
	    blogDetails.pendingText = "0";
		blogDetails.blog.setmStatus(blogDetails.pendingText);
		// The count string is parsed and decremented: "5" becomes 4 and is written back as "4".
		blogDetails.commentState = Integer.parseInt(blogDetails.blog.getmPraise()) - 1;
		blogDetails.blog.setmPraise(blogDetails.commentState + "");

		blogDetails.inputVisible = false;
	}

	@Override
	public void onError(String message) {
		blogDetails.loaded = false;
		LogUtil.error2(blogDetails.tag,"取消点赞:"+ message);
	}

	@Override
	public void onNetworkError(String err) {
		blogDetails.loaded = false;
		LogUtil.error2(blogDetails.tag,"取消点赞:"+ err);
	}
	
}
