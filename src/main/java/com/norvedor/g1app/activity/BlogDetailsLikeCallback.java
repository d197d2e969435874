/*
 * Applies a like result to the blog details screen. On success it stores the returned praiseId on
 * the blog, sets the blog's status to "1", raises the praise count by one and sets inputVisible.
 * Errors are only logged.
 */
package com.norvedor.g1app.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

//点赞
class BlogDetailsLikeCallback implements ResultCallback {
	final ActBlogDetails blogDetails;
	
	BlogDetailsLikeCallback(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}


	@Override
	public void onSuccess(String response) throws JSONException {
		// loaded is cleared before parsing, so it is reset even if the JSON below throws.
		blogDetails.loaded = false;
		JSONObject resJson = new JSONObject(response);
		JSONObject lData = resJson.getJSONObject("data");
		LogUtil.error2(blogDetails.tag,"lData:"+ lData);
		blogDetails.lastResult = lData.optString("praiseId");
		blogDetails.blog.setmPraiseID(blogDetails.lastResult);
		blogDetails.pendingText = "1";
		blogDetails.blog.setmStatus(blogDetails.pendingText);
		// The praise count is kept as a string: "4" is parsed, becomes 5 in commentState and is
		// written back as "5". Non-numeric text throws NumberFormatException out of onSuccess.
		blogDetails.commentState = Integer.parseInt(blogDetails.blog.getmPraise()) + 1;
		blogDetails.blog.setmPraise(blogDetails.commentState + "");

		blogDetails.inputVisible = true;
	}

	@Override
	public void onError(String message) {
		blogDetails.loaded = false;
		LogUtil.error2(blogDetails.tag,"点赞:"+ message);
	}

	@Override
	public void onNetworkError(String err) {
		blogDetails.loaded = false;
		LogUtil.error2(blogDetails.tag,"点赞:"+ err);
	}

}
