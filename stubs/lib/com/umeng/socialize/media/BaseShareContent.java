/*
 * Stand-in for the Umeng social SDK's share-content base (not served by any registry): keeps the
 * text, title, target URL and image set for one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private final SHARE_MEDIA platform;
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public UMImage getShareImage() {
        return shareImage;
    }
}
