/*
 * Receives the broadcast carrying a third-party login result and turns it into a login call on the
 * login screen. It marks login as done and reads the result and openid extras. For a JSON result
 * it forwards the profile fields with platform code "4" and the openid as the uid.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;

import org.json.JSONObject;

/**
 * 微信登入回调广播
 */
class LoginWeixinReceiver extends BroadcastReceiver {

    final ActLogin login;

    LoginWeixinReceiver(ActLogin context) {
        this.login = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is set before any check, so an empty, "-1" or unparseable result also counts as
        // done.
        login.loginDone = true;
        LogUtil.information(login.logTag, "mWXinBroadcastReceiver onReceive");
        String result = intent.getStringExtra("result");
        String openId = intent.getStringExtra("openid");
        LogUtil.information(login.logTag, "result:" + result + "   openid:" + openId);

        if (!(TextUtils.isEmpty(result))) {
            // A result of "-1" only closes the loading dialog; an empty result reaches neither
            // branch and leaves the dialog as it was.
            if (result.equals("-1")) {
                login.loadingDialog.dismiss();
            } else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);

                    // optString returns an empty string for a missing key, so absent profile
                    // fields reach thirdLogin as "".
                    String sex = jsonObject.optString("sex");
                    String nickname = jsonObject.optString("nickname");
                    String province = jsonObject.optString("province");
                    String city = jsonObject.optString("city");

                    String platform = "4";
                    String icon = jsonObject.optString("headimgurl");
                    String uid = openId;


                    login.thirdLogin(sex, nickname, province, city, platform, icon, uid);
                } catch (Exception e) {
                    LogUtil.error2(login.logTag, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }


}
