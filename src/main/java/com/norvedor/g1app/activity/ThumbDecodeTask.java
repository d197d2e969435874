/*
 * Runnable that extracts a frame from the video at videoUrl, sized to the screen width and the
 * thumbnail height, and hands the bitmap to the uiHandler of ActVideoView as message 5.
 */
package com.norvedor.g1app.activity;

import android.graphics.Bitmap;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;

class ThumbDecodeTask implements Runnable {
    final ActVideoView view;

    ThumbDecodeTask(ActVideoView actVideoView) {
        this.view = actVideoView;
    }

    @Override
    public void run() {
        LogUtil.info2(this.view.tag, "getThreadid  mDecodeVideoThumbThread  :" + Thread.currentThread().getId());
        // Resolves R.dimen.newplay_thumb_heigth to a pixel value for the height.
        Bitmap videoFrame = AppUtils.getVideoFrame(this.view.videoUrl, AppUtils.getScreenWidth(this.view), this.view.getResources().getDimensionPixelSize(R.dimen.newplay_thumb_heigth));
        // A null frame sends nothing, so the handler never receives a null bitmap.
        if (videoFrame != null) {
            this.view.uiHandler.sendMessage(this.view.uiHandler.obtainMessage(5, videoFrame));
        }
    }
}
