/*
 * Holds one album entry: a section number, a time as both a long and text, image and thumbnail
 * URLs, a type and an image id. Each field has a plain getter and setter. The text fields start
 * empty and the time at 0, so an unset entry reads as empty, not null, until a setter stores null.
 */
package com.norvedor.g1app.data;

/**
 * 相册对象
 *
 */

public class DataAlbumInfos {
    /**
     * Has no initializer, so it starts at 0.
     */
    private int mSection;

    private long mDateTime=0;
    private String mStringTime="";

    private String mImageUrl="";
    private String mThumbnailUrl="";
    private String mType="";
    private String mImageId="";


    public long getmDateTime() {
        return mDateTime;
    }

    public String getmImageId() {
        return mImageId;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public int getmSection() {
        return mSection;
    }

    public String getmStringTime() {
        return mStringTime;
    }

    public String getmThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getmType() {
        return mType;
    }

    public void setmDateTime(long mDateTime) {
        this.mDateTime = mDateTime;
    }

    public void setmImageId(String mImageId) {
        this.mImageId = mImageId;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setmSection(int mSection) {
        this.mSection = mSection;
    }

    public void setmStringTime(String mStringTime) {
        this.mStringTime = mStringTime;
    }

    public void setmThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
