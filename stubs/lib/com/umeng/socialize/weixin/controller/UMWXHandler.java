/*
 * Stand-in for com.umeng.socialize.weixin.controller.UMWXHandler (Umeng social SDK, not served by
 * any registry): the WeChat handler, for friends or, after setToCircle(true), for Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean refreshTokenAvailable = true;

    /**
     * The app id and secret are ignored here, unlike the SDK's handler, which uses them to reach
     * WeChat.
     */
    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN, 0x5304);
    }

    public void setToCircle(boolean toCircle) {
        setPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }

    public void setRefreshTokenAvailable(boolean available) {
        this.refreshTokenAvailable = available;
    }

    public boolean isRefreshTokenAvailable() {
        return refreshTokenAvailable;
    }
}
