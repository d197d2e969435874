/*
 * Stand-in for com.umeng.socialize.media.SinaShareContent (Umeng social SDK, not served by any registry):
 * the share content for SINA.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
    public SinaShareContent() {
        super(SHARE_MEDIA.SINA);
    }
}
