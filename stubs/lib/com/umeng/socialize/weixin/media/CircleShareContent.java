/*
 * Stand-in for com.umeng.socialize.weixin.media.CircleShareContent (Umeng social SDK, not served by any
 * registry): the share content for WEIXIN_CIRCLE.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    public CircleShareContent() {
        super(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
