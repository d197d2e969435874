/*
 * Holds the original and thumbnail URL of one circle image or video; the m-prefixed getters and
 * setters read and write url and thumbnailUrl.
 */
package com.norvedor.g1app.data;

/**
 * 圈子里的一张图片(或一段视频): 原图地址和缩略图地址
 */
public class DataPiViUrl {
    // JSON keys of the server
    private String url = "";
    private String thumbnailUrl = "";

    public String getmOriginUrl() {
        return url;
    }

    public String getmThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setmOriginUrl(String mOriginUrl) {
        this.url = mOriginUrl;
    }

    public void setmThumbnailUrl(String mThumbnailUrl) {
        this.thumbnailUrl = mThumbnailUrl;
    }
}
