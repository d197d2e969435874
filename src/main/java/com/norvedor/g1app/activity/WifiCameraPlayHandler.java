/*
 * Starts the live camera stream for ActWifiCamera on the looper it is given. Play requests are
 * taken one at a time: each waits on the shared lock while the player is busy, points the video
 * view at rtspUrl and marks the player as preparing. Before starting, it posts code 4 with true to
 * the activity's handler. Start times are kept in whole seconds in startTime, and a start that
 * comes too soon after the last one is delayed.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norvedor.g1app.basefunc.LogUtil;

/**
 * Runs on the given looper. Code 0 starts live play of rtspUrl.
 */
class WifiCameraPlayHandler extends Handler {
    final ActWifiCamera wifiCamera;

    public WifiCameraPlayHandler(ActWifiCamera wifiCamera, Looper looper) {
        super(looper);
        this.wifiCamera = wifiCamera;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.info2("ActWifiCamera", "handleMessage msg.what =" + msg.what);
        switch (msg.what) {
            case 0:
                LogUtil.info2("ActWifiCamera", "EVENT_PLAY mPlayerStatus   == " + wifiCamera.playerStatus);
                // Waits on lock until notified while the player is not idle; this blocks the
                // looper thread. An interrupt is only logged and play goes on.
                synchronized (wifiCamera.lock) {
                    if (wifiCamera.playerStatus != ActWifiCamera.PLAYER_STATUS.PLAYER_IDLE) {
                        try {
                            LogUtil.info2("ActWifiCamera", "wait");
                            wifiCamera.lock.wait();
                        } catch (InterruptedException e) {
                            LogUtil.error2("ActWifiCamera", e.toString());
                        }
                    }
                }
                LogUtil.info2("ActWifiCamera", "EVENT_PLAY  playUrl " + wifiCamera.rtspUrl);
                // sourceUrl is overwritten with rtspUrl on every request, so it names the stream
                // most recently started.
                wifiCamera.sourceUrl = wifiCamera.rtspUrl;
                wifiCamera.videoView.setVideoPath(wifiCamera.sourceUrl);
                // savedPosition is used once and then zeroed, so a later restart does not seek
                // again.
                if (wifiCamera.savedPosition > 0) {
                    wifiCamera.videoView.seekTo(wifiCamera.savedPosition);
                    wifiCamera.savedPosition = 0;
                }
                // Code 4 with true is the value WifiCameraHandler reads as turning cache loading
                // on.
                wifiCamera.handler.sendMessage(wifiCamera.handler
                        .obtainMessage(4, Boolean
                                .valueOf(true)));
                wifiCamera.videoView.showCacheInfo(false);
                LogUtil.info2("ActWifiCamera", "System.currentTimeMillis() - mLastPlayTime:"
                        + (System.currentTimeMillis() / 1000 - wifiCamera.startTime));
                // keep at least two seconds between two starts
                if (System.currentTimeMillis() / 1000 - wifiCamera.startTime < 2) {
                    SystemClock.sleep(2000);
                    LogUtil.info2("ActWifiCamera", " SystemClock.sleep(2000)");
                }
                wifiCamera.startTime = System.currentTimeMillis() / 1000;
                LogUtil.info2("ActWifiCamera", "mLastPlayTime:" + wifiCamera.startTime);
                wifiCamera.videoView.setRetainLastFrame(true);
                wifiCamera.videoView.start();
                // Preparing status makes the next play request wait on lock.
                wifiCamera.playerStatus = ActWifiCamera.PLAYER_STATUS.PLAYER_PREPARING;
                break;
        }
    }
}
