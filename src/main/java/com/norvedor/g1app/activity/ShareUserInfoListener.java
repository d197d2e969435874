package com.norvedor.g1app.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.norvedor.g1app.basefunc.LogUtil;

import java.util.Map;

/**
 * 获取用户信息
 */
class ShareUserInfoListener implements SocializeListeners.UMDataListener {

    final ActLogin login;
    final SHARE_MEDIA media;
    final Bundle bundle;

    ShareUserInfoListener(ActLogin context, SHARE_MEDIA media, final Bundle bundle) {
        this.login = context;
        this.media = media;
        this.bundle = bundle;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, final Map<String, Object> info) {
        // A null info map ends the flow silently, with the loading dialog still shown.
        if (info != null) {
            LogUtil.information(login.logTag, "onComplete....:" + info.toString());

            // Platform codes: 3 for Sina, 2 for QQ; any other media keeps an empty code and uses
            // the Sina-style fields below.
            String platform = "";
            if (media == SHARE_MEDIA.SINA) {
                platform = "3";
            } else if (media == SHARE_MEDIA.QQ) {
                platform = "2";
            }

            String province = "";
            String city = "";
            try {
                if (platform.equals("3")) {
                    // Sina gives one location string with province and city split by a space; a
                    // value without a space throws on address[1] and is caught below.
                    String location = info.get("location").toString();
                    String address[] = location.split(" ");
                    province = address[0];
                    city = address[1];

                }

                // Any missing key makes toString throw on null, which the catch only logs, so no
                // login is attempted.
                login.thirdLogin(info.get("gender").toString(), info.get("screen_name").toString(),
                        platform.equals("2") ? info.get("province").toString() : province,
                        platform.equals("2") ? info.get("city").toString() : city,
                        platform,
                        info.get("profile_image_url").toString(),
                        platform.equals("2") ? bundle.getString("openid") : bundle.getString("uid"));

            } catch (Exception e) {
                LogUtil.error2(login.logTag, e.toString());
                e.printStackTrace();
            }

        }
    }

}
