/*
 * Applies the result of an unfollow request to ActUserBlogList. When the reply's dataString passes
 * the check, the check box returns to its follow state, isAttention becomes "0", the count in
 * pageFlag drops by one and -1 is posted on the default EventBus. Failures re-check and re-enable
 * the box.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AttentionCancelCallback implements ResultCallback {
    final ActUserBlogList blogList;

    AttentionCancelCallback(ActUserBlogList actUserBlogList) {
        this.blogList = actUserBlogList;
    }

    @Override
    public void onSuccess(String str) throws JSONException {
        // endsWith is called on the literal, so the test passes whenever dataString is a suffix of
        // "cancleOk"; an empty or absent dataString also passes.
        if ("cancleOk".endsWith(new JSONObject(str).getJSONObject("data").optString("dataString"))) {
            this.blogList.attentionCheck.setText(R.string.add_attention);
            this.blogList.attentionCheck.setChecked(false);
            this.blogList.attentionCheck.setEnabled(true);
            this.blogList.attentionData.setIsAttention("0");
            ActUserBlogList actUserBlogList = this.blogList;
            // For example a count of 13 becomes 12 and is shown in fansNumView.
            Integer valueOf = Integer.valueOf(actUserBlogList.pageFlag.intValue() - 1);
            actUserBlogList.pageFlag = valueOf;
            actUserBlogList.fansNumView.setText("" + valueOf);
            LogUtil.notice(this.blogList.tag, "关注减少");
            EventBus.getDefault().post(Integer.valueOf(-1));
        }
    }

    @Override
    public void onError(String str) {
        this.blogList.attentionCheck.setChecked(true);
        this.blogList.attentionCheck.setEnabled(true);
    }

    @Override
    public void onNetworkError(String str) {
        this.blogList.attentionCheck.setChecked(true);
        this.blogList.attentionCheck.setEnabled(true);
    }
}
