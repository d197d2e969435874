/*
 * Applies the result of a follow request to ActUserBlogList. On success it stores the returned
 * attentionId. If that id is non-empty, it switches the attention check box to its cancel state,
 * raises the follower count kept in pageFlag and shown in fansNumView, and posts +1 on the default
 * EventBus. On error or network failure the box is unchecked and re-enabled, undoing the disabled
 * state set when the request was sent.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AttentionAddCallback implements ResultCallback {
    final ActUserBlogList blogList;

    AttentionAddCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        JSONObject optJSONObject = new JSONObject(str).getJSONObject("data");
        // The id is cleared first so the empty check below reflects only this reply; optString
        // yields an empty string when attentionId is absent.
        this.blogList.attentionData.setmAttentionID("");
        this.blogList.attentionData.setmAttentionID(optJSONObject.optString("attentionId"));
        LogUtil.info2(this.blogList.tag, "imageUrl:" + optJSONObject.optString("attentionId"));
        if (!"".equals(this.blogList.attentionData.getmAttentionID())) {
            this.blogList.attentionCheck.setText(R.string.cancel_attention);
            this.blogList.attentionCheck.setChecked(true);
            this.blogList.attentionCheck.setEnabled(true);
            this.blogList.attentionData.setIsAttention("1");
            ActUserBlogList actUserBlogList = this.blogList;
            // pageFlag holds the follower count, for example 12 becomes 13 and fansNumView shows
            // 13; pageFlag must be non-null here.
            Integer valueOf = Integer.valueOf(actUserBlogList.pageFlag.intValue() + 1);
            actUserBlogList.pageFlag = valueOf;
            actUserBlogList.fansNumView.setText("" + valueOf);
            LogUtil.notice(this.blogList.tag, "关注增加");
            EventBus.getDefault().post(Integer.valueOf(1));
        }
    }

    @Override
    public void onError(String str) {
        this.blogList.attentionCheck.setChecked(false);
        this.blogList.attentionCheck.setEnabled(true);
    }

    @Override
    public void onNetworkError(String str) {
        this.blogList.attentionCheck.setChecked(false);
        this.blogList.attentionCheck.setEnabled(true);
    }
}
