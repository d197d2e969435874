/*
 * Stand-in for com.umeng.socialize.media.QQShareContent (Umeng social SDK, not served by any registry):
 * the share content for QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
    public QQShareContent() {
        super(SHARE_MEDIA.QQ);
    }
}
