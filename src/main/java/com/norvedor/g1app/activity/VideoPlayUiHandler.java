/*
 * Runs UI updates for ActVideoView, chosen by message code. Code 1 refreshes the time labels and
 * seek bar, 2 hides the play view, and 3 hides the controls. Code 4 shows the file name, and 5
 * shows a bitmap passed in msg.obj.
 */
package com.norvedor.g1app.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.norvedor.g1app.R;

class VideoPlayUiHandler extends Handler {
    final ActVideoView videoView;

    VideoPlayUiHandler(ActVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int position = videoView.videoView.getCurrentPosition();
                int duration = videoView.videoView.getDuration();
                videoView.showTime(videoView.currentTimeText, position);
                videoView.showTime(videoView.totalTimeText, duration);
                videoView.progressBar.setMax(duration);
                videoView.progressBar.setProgress(position);
                // The message reposts itself, so progress refreshes every 200 ms until code 1 is
                // removed, which VideoSeekBarListener does while the user drags.
                videoView.uiHandler.sendEmptyMessageDelayed(1, 200);
                break;
            case 2:
                videoView.setPlayViewVisible(false);
                break;
            case 3:
                if (videoView.controlsVisible) {
                    videoView.setControlsVisible(false);
                }
                // This also reposts itself, so the controls are checked and hidden every five
                // seconds while the handler runs.
                sendEmptyMessageDelayed(3, 5000);
                break;
            case 4:
                // Example: a videoUrl of "/sdcard/a/b.mp4" shows "b.mp4"; a URL with no slash is
                // shown whole, since lastIndexOf gives -1 and the substring starts at 0.
                videoView.timeText.setText(videoView.videoUrl.substring(videoView.videoUrl.lastIndexOf("/") + 1));
                break;
            case 5:
                ((ImageView) videoView.findViewById(R.id.iv_photo)).setImageBitmap((Bitmap) msg.obj);
                videoView.placeholder = (Bitmap) msg.obj;
                break;
        }
    }
};
