/*
 * Stand-in for com.umeng.socialize.sso.SinaSsoHandler (Umeng social SDK, not served by any
 * registry): the Sina Weibo handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA, 0x5303);
    }
}
