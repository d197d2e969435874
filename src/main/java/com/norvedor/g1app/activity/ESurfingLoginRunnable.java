/*
 * Fetches the third-party user record and reports the result to ActESurfing through its
 * timeoutHandler. The credentials are URL-encoded into a query string, and NetUtils.downloadText
 * runs directly inside run, so the calling thread waits for the reply. The reply text is kept in
 * surfing.openId and its JSON is checked step by step. Any missing or malformed step ends in
 * message 128, while a complete record builds thirdUser and sends 127.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ESurfingLoginRunnable implements Runnable {
    private final String username;
    private final String password;
    final ActESurfing surfing;

    ESurfingLoginRunnable(ActESurfing surfing, String username, String password) {
        this.surfing = surfing;
        this.username = username;
        this.password = password;
    }

    /** 对查询参数做URL编码。 */
    private static String encodeParam(String value) {
        // String.valueOf turns a null argument into the text null instead of throwing. Example: a
        // b@c encodes to a+b%40c. If UTF-8 encoding throws, the raw text is returned unencoded.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public void run() {

        String url = "http://203.0.113.10:8098/iov-user-center-web/thirdLogin.action?"
                + "username=" + encodeParam(username) + "&password=" + encodeParam(password);
        surfing.openId = NetUtils.downloadText(url);
        LogUtil.information(surfing.tag, surfing.tag + "_getUserInfo:" + surfing.openId);
        // An empty or null reply sends 128 without attempting to parse it.
        if (!TextUtils.isEmpty(surfing.openId)) {
            try {
                JSONObject jsonObject = new JSONObject(surfing.openId);
                // Only a state equal to the string 0 counts as success; a missing or different
                // state sends 128.
                if ("0".equals(jsonObject.optString("state"))) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (json != null) {
                        // thirdUser is filled in before 127 is sent, so the handler can read it.
                        // The fifth argument is always the literal 4.
                        surfing.thirdUser = surfing.createThirdUser(json.optString("gender"), json.optString("nickName"),
                                json.optString("province"), json.optString("city"), "4",
                                json.optString("logo"), json.optString("userName"));
                        surfing.thirdUser.setUserName(json.optString("userName"));
                        surfing.timeoutHandler.sendEmptyMessage(127);
                    } else {
                        surfing.timeoutHandler.sendEmptyMessage(128);
                    }
                } else {
                    surfing.timeoutHandler.sendEmptyMessage(128);
                }
            } catch (JSONException e) {
                LogUtil.information(surfing.tag, surfing.tag + "_getUserInfo:" + e.toString());
                surfing.timeoutHandler.sendEmptyMessage(128);
            }
        } else {
            surfing.timeoutHandler.sendEmptyMessage(128);
        }
    }
}
