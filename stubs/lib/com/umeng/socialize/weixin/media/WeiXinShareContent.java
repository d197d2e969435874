/*
 * Stand-in for com.umeng.socialize.weixin.media.WeiXinShareContent (Umeng social SDK, not served by any
 * registry): the share content for WEIXIN.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }
}
