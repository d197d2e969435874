/*
 * Stand-in for com.umeng.socialize.sso.UMQQSsoHandler (Umeng social SDK, not served by any
 * registry): the QQ handler; keeps the target URL set.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
    private String targetUrl;

    /**
     * The app id and key are ignored here, unlike the SDK's handler, which uses them to reach QQ.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ, 0x5301);
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
