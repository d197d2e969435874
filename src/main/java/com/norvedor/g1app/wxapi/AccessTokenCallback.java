/*
 * Handles the reply to a WeChat access-token request. It reads openid and access_token from the
 * JSON body and then POSTs both to the userinfo endpoint, passing the next step to a
 * UserInfoCallback. A network failure or any JSON parsing error ends the flow with the activity's
 * sendAuthBroadcast("-1", "").
 */
package com.norvedor.g1app.wxapi;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenCallback extends RequestCallBack<String> {
    final WXEntryActivity activity;

    AccessTokenCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        LogUtil.error2(activity.tag, s);
        activity.sendAuthBroadcast("-1", "");

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.info2(activity.tag, "onSuccess");
        try {

            // An empty result is only logged here; parsing it below throws JSONException, which
            // leads to the "-1" broadcast.
            if (TextUtils.isEmpty(responseInfo.result)) {
                LogUtil.info2(activity.tag, "token result =null");
            }
            LogUtil.info2(activity.tag, "access_token received");
            new JSONObject(responseInfo.result);
            JSONObject json = new JSONObject(responseInfo.result);
            // getString throws JSONException when a key is absent, so a reply without openid or
            // access_token goes to the catch block.
            String openid = json.getString("openid");
            String access_token = json.getString("access_token");
            if (TextUtils.isEmpty(openid)) {
                LogUtil.info2(activity.tag, "openId= null");
            }

            String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                    + access_token + "&openid=" + openid + "&lang=zh_CN";
            LogUtil.info2(activity.tag, "userInfoUrl requested");

            HttpUtils httpUtils = HttpUtilsHelper.getInstance().getHttpUtils();
            // The openid travels with the new callback because the userinfo step has to broadcast
            // it alongside that response.
            httpUtils.send(HttpRequest.HttpMethod.POST, userInfoUrl, new UserInfoCallback(
                    this, openid));

        } catch (JSONException e) {
            LogUtil.error2(activity.tag, e.toString());
            e.printStackTrace();
            activity.sendAuthBroadcast("-1", "");
        }
    }

}
