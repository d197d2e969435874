/*
 * Stand-in for com.umeng.socialize.sso.QZoneSsoHandler (Umeng social SDK, not served by any
 * registry): the QQ-Zone handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * The app id and key are ignored here, unlike the SDK's handler, which uses them to reach QQ.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE, 0x5302);
    }
}
