/*
 * Turns a social platform's user profile into a third-party login on the login screen. The
 * platform code is "3" for Sina, "2" for QQ and empty for any other media. Location comes from
 * QQ's province and city keys, from Sina's single location string, or is empty otherwise. The uid
 * comes from the auth bundle's openid for QQ and its uid otherwise. A null info map is ignored.
 */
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
        if (info != null) {
            LogUtil.information(login.logTag, "onComplete....:" + info.toString());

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
                    // value without a space leaves the city empty.
                    String location = str(info, "location");
                    String address[] = location.split(" ");
                    province = address[0];
                    city = address.length > 1 ? address[1] : "";

                }

                // Any missing key is passed on as an empty string.
                login.thirdLogin(str(info, "gender"), str(info, "screen_name"),
                        platform.equals("2") ? str(info, "province") : province,
                        platform.equals("2") ? str(info, "city") : city,
                        platform,
                        str(info, "profile_image_url"),
                        platform.equals("2") ? bundle.getString("openid") : bundle.getString("uid"));

            } catch (Exception e) {
                // Any exception from splitting the location or from the login call is logged and
                // swallowed, so the caller sees no failure.
                LogUtil.error2(login.logTag, e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Missing and null values both become ""; an Integer gender of 1 becomes "1".
     */
    private static String str(Map<String, Object> info, String key) {
        Object value = info.get(key);
        return value == null ? "" : value.toString();
    }

}
