/*
 * Checks, after the app returns from the background, whether the server session still matches the
 * stored one. A matching sessionId starts services again, and a different or empty one sends the
 * user offline. An operation error logs the user out and opens phone login. A network error keeps
 * the user on the screen and carries on with local loading, so a lost connection does not end the
 * session.
 */
package com.norvedor.g1app.fragment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.ResultCallback;

class SessionCallback implements ResultCallback {
    final FrgActMain activity;

    SessionCallback(FrgActMain main) {
        activity = main;
    }

    public void onSuccess(String response) throws JSONException {
        LogUtil.info2(activity.tag, "从后台进入getSession获取成功");
        // optJSONObject returns null rather than throwing, so a response without "data" ends here
        // with no state change.
        JSONObject data = new JSONObject(response).optJSONObject("data");
        if (data == null) {
            return;
        }

        String sessionId = data.optString("sessionId");
        if (!TextUtils.isEmpty(sessionId)) {
            // The saved value is compared as written on the last login; equals is called on the
            // non-empty server value, so a missing saved value counts as a mismatch.
            String saved = SharePreferUtil.getString2(activity.context, "shareprefer_main", "sessionId");
            if (sessionId.equals(saved)) {
                LogUtil.info2(activity.tag, "从后台进入，不需要重新登入:");
                activity.startServices();
            } else {
                LogUtil.info2(activity.tag, "从后台进入，需要重新登入:");
                IntentUtil.goOffline(activity.context);
            }
            // The home_press flag is reset on both match and mismatch, but not when the server
            // sent no sessionId.
            SharePreferUtil.putBoolean(activity.context, "shareprefer_main", "home_press", false);
        } else {
            LogUtil.info2(activity.tag, "从后台进入，sessionId =null ");
            IntentUtil.goOffline(activity.context);
        }
    }

    /**
     * Stored login data is wiped first, so the login screen opened below starts with no saved
     * session.
     */
    public void onError(String errorMessage) {
        SharePreferUtil.logout(activity.getApplicationContext());
        LogUtil.error2(activity.tag, "获取用户信息失败:" + errorMessage);
        // serviceStarted is set on both failure paths, marking the start-up step as handled even
        // though it failed.
        activity.serviceStarted = true;
        IntentUtil.goToLoginWithPhone(activity, "");
    }

    /**
     * A connection failure is not taken as a logout: loadUser and startDeviceService run so the
     * screen keeps working with what it already has.
     */
    public void onNetworkError(String errorMessage) {
        LogUtil.error2(activity.tag, "获取用户信息失败netConnectFail:" + errorMessage);
        activity.serviceStarted = true;
        activity.loadUser();
        activity.startDeviceService();
    }
}
