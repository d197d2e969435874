/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social SDK, not served by any
 * registry): the platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
