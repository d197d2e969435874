/*
 * Handles the follow-count request result: on success it parses the response, stores one count on
 * FrgActMain and writes both counts into its two number views, and on either failure it only logs.
 */
package com.norvedor.g1app.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class FollowCallback implements ResultCallback {
    final FrgActMain activity;

    FollowCallback(FrgActMain main) {
        activity = main;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent, and that exception leaves
        // onSuccess before any view is touched, while optInt falls back to 0 for a missing count.
        JSONObject data = new JSONObject(response).getJSONObject("data");
        // attNum is kept in fansCount and shown in attentionNumberView, while fNum goes to fansNumberView.
        activity.fansCount = data.optInt("attNum");
        activity.attentionNumberView.setText(activity.fansCount + "");
        activity.fansNumberView.setText(data.optInt("fNum") + "");
        LogUtil.info2(activity.tag, "获取关注成功：" + response);
    }

    @Override
    public void onError(String errorMessage) {
        LogUtil.info2(activity.tag, "获取关注失败:操作");
    }

    @Override
    public void onNetworkError(String errorMessage) {
        LogUtil.info2(activity.tag, "获取关注失败:连接");
    }
}
