/*
 * Stand-in for com.umeng.socialize.media.QZoneShareContent (Umeng social SDK, not served by any registry):
 * the share content for QZONE.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
