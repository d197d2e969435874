/*
 * Load callback for the photo screen's image. It updates the progress bar while loading, shows the
 * bitmap when loading completes and computes a scale that fits the image to the screen width. It
 * posts that scale through photoHelper so PhotoHandler runs animateScale. On failure a fallback
 * drawable replaces the image.
 */
package com.norvedor.g1app.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;

class PhotoLoadCallback extends BitmapLoadCallBack<View>{

    final ActShowPhoto photoActivity;   //引用显示图片界面
    /**
     * An optional bitmap given at construction. When present, its width sets the scale instead of
     * the loaded bitmap's width.
     */
    final Bitmap bitmap;                //图片
    PhotoLoadCallback(ActShowPhoto input,Bitmap bitmapInput){
        photoActivity = input;
        bitmap = bitmapInput;
    }

    @Override
    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom from) {
        LogUtil.info2(photoActivity.TAG, "onLoadCompleted" + s);
        //加载完成
        photoActivity.pbLoading.setVisibility(View.GONE);
        photoActivity.ivPhoto.setImageBitmap(bitmap);
        int screenWidth = AppUtils.getScreenWidth(photoActivity);
        // Example: a 1080-pixel screen and a 540-pixel-wide bitmap give a scale of 2.0. The 1.0f
        // factor makes the division floating point, so it does not truncate.
        float scale = 1.0f * screenWidth / bitmap.getWidth();
        if(this.bitmap != null){
            scale = 1.0f * screenWidth / this.bitmap.getWidth();
        }
        LogUtil.info2(photoActivity.TAG, "scale " + scale);

        // The scale is posted as message 1, so animateScale runs later from the handler's queue
        // and not inside this callback.
        photoActivity.photoHelper.sendMessage(photoActivity.photoHelper.obtainMessage(1, scale));
    }
    @Override
    public void onLoadFailed(View view, String s, Drawable drawable) {
        LogUtil.info2(photoActivity.TAG, "onLoadFailed" + s);
        //加载失败
        photoActivity.ivPhoto.setImageResource(R.drawable.common_load_fail);
        Toast.makeText(photoActivity, "", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onLoading(View view, String s, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
        LogUtil.info2(photoActivity.TAG, "onLoading" + s);
        //加载中
        photoActivity.pbLoading.setProgress((int) current);
        // Every progress call after current passes 50 shows the waiting toast again.
        if (current > 50) {
            Toast.makeText(photoActivity, "正在加载中请稍后！", Toast.LENGTH_SHORT).show();
        }
    }

}
