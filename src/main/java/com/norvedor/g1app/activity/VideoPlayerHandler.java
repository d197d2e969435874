/*
 * Starts playback for ActVideoView on the looper it is given. Message 0, posted by both playlist
 * click listeners, waits on the shared lock until the player is idle. It then loads videoUrl,
 * seeks to any saved position, starts play and marks the player as preparing.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norvedor.g1app.basefunc.LogUtil;

class VideoPlayerHandler extends Handler {
    final ActVideoView videoView;

    public VideoPlayerHandler(ActVideoView videoView, Looper looper) {
        super(looper);
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                synchronized (videoView.lock) {
                    if (videoView.playerStatus != ActVideoView.PLAYER_STATUS.PLAYER_IDLE) {
                        try {
                            // Waiting releases the lock and blocks this looper until other code
                            // calls notify on it. After an interrupt, the stack trace is printed
                            // and play goes ahead.
                            videoView.lock.wait();
                            Log.v(videoView.tag, "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                videoView.videoView.setVideoPath(videoView.videoUrl);
                LogUtil.info2(videoView.tag, "mVideoSource:" + videoView.videoUrl);
                // A saved position of 0 means start from the beginning; after a seek it is reset,
                // so a later start does not seek again.
                if (videoView.positionWhenPaused > 0) {
                    videoView.videoView.seekTo(videoView.positionWhenPaused);
                    videoView.positionWhenPaused = 0;
                }
                videoView.videoView.showCacheInfo(true);
                videoView.videoView.start();
                // PREPARING makes the next message 0 wait until the player returns to idle.
                videoView.playerStatus = ActVideoView.PLAYER_STATUS.PLAYER_PREPARING;
                break;
        }
    }
}
