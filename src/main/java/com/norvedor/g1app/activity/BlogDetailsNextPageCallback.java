/*
 * Appends the next page of comments on the blog details screen. Each element of the response's
 * data array is mapped with Gson and added to the blog's comment list; then the list is redrawn
 * and currentPage advances. An empty page hides the more-comments button instead, and failures are
 * only logged.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlogDetailsNextPageCallback implements ResultCallback {

	final ActBlogDetails blogDetails;
	
	BlogDetailsNextPageCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}

	@Override
	public void onSuccess(String response) throws JSONException {
		LogUtil.error2(blogDetails.tag,"加载下一页评论成功:"+ response);
		JSONObject jsonRes = new JSONObject(response);
		JSONArray jArray = jsonRes.getJSONArray("data");
		if(jArray!=null && jArray.length()>0){
			for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                DataComment comment = new Gson().fromJson(obj.toString(), DataComment.class);
                // Adding to the list returned by getmComment extends the blog's list in place, and
                // the following line reads it back for display.
                blogDetails.blog.getmComment().add(comment);
            }
			blogDetails.comments = blogDetails.blog.getmComment();
			blogDetails.showComments(blogDetails.comments);
			// currentPage advances only after a page brings at least one comment, so an empty or
			// failed request leaves the next request asking for the same page.
			blogDetails.currentPage++;
		}else{
			blogDetails.moreCommentButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(String message) {
		LogUtil.error2(blogDetails.tag,"加载下一页评论失败:"+ message);
	}

	@Override
	public void onNetworkError(String err) {
		LogUtil.error2(blogDetails.tag,"加载下一页评论失败:"+ err);
	}

}
