package com.norvedor.g1app.data;

import android.graphics.Bitmap;

/**
 * 摄像头拍到的照片：图片、原图地址和缩略图地址（EventBus 传给主界面显示）
 */
public class BitmapData {

    private Bitmap mBitmap;
    private String mUrl;
    private String mThumbUrl;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmThumbUrl() {
        return mThumbUrl;
    }

    public void setmThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

}
