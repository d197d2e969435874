/*
 * Fills the following and follower counts on ActUserBlogList from the reply, then calls
 * requestCircleInfo. The posts are therefore requested only after the counts arrive, and an error
 * stops that chain.
 */
package com.norvedor.g1app.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.func.ResultCallback;

class UserAttentionCountCallback implements ResultCallback {
    final ActUserBlogList blogList;

    UserAttentionCountCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        JSONObject jSONObject2 = jSONObject.getJSONObject("data");
        this.blogList.attentionNumView.setText(jSONObject2.optString("attNum"));
        // fNum becomes the base in pageFlag that the follow callbacks add to or subtract from;
        // optInt yields 0 when fNum is absent.
        this.blogList.pageFlag = Integer.valueOf(jSONObject2.optInt("fNum"));
        this.blogList.fansNumView.setText("" + jSONObject2.optInt("fNum"));
        this.blogList.requestCircleInfo();
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNetworkError(String str) {
    }
}
