package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norvedor.g1app.basefunc.LogUtil;

/**
 * Runs on the given looper. Code 0 starts live play of playUrl.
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
                // Waits on playLock until notified while the player is not idle; this blocks the
                // looper thread. An interrupt is only logged and play goes on.
                if (wifiCamera.playerStatus != ActWifiCamera.PLAYER_STATUS.PLAYER_IDLE) {
                    synchronized (wifiCamera.playLock) {
                        try {
                            LogUtil.info2("ActWifiCamera", "wait");
                            wifiCamera.playLock.wait();
                        } catch (InterruptedException e) {
                            LogUtil.error2("ActWifiCamera", e.toString());
                        }
                    }
                }
                LogUtil.info2("ActWifiCamera", "EVENT_PLAY  playUrl " + wifiCamera.playUrl);
                wifiCamera.videoSource = wifiCamera.playUrl;
                wifiCamera.videoView.setVideoPath(wifiCamera.videoSource);
                // A saved position is used once and then reset to 0.
                if (wifiCamera.positionWhenPaused > 0) {
                    wifiCamera.videoView.seekTo(wifiCamera.positionWhenPaused);
                    wifiCamera.positionWhenPaused = 0;
                }
                // Asks the UI handler to show loading (code 4, true), since this thread cannot
                // touch views.
                wifiCamera.uiHandler.sendMessage(wifiCamera.uiHandler
                        .obtainMessage(4, Boolean
                                .valueOf(true)));
                wifiCamera.videoView.showCacheInfo(false);
                LogUtil.info2("ActWifiCamera", "System.currentTimeMillis() - mLastPlayTime:"
                        + (System.currentTimeMillis() / 1000 - wifiCamera.lastPlayTime));
                // keep at least two seconds between two starts
                if (System.currentTimeMillis() / 1000 - wifiCamera.lastPlayTime < 2) {
                    SystemClock.sleep(2000);
                    LogUtil.info2("ActWifiCamera", " SystemClock.sleep(2000)");
                }
                // Stamped after any sleep, so the spacing is measured from the real start.
                wifiCamera.lastPlayTime = System.currentTimeMillis() / 1000;
                LogUtil.info2("ActWifiCamera", "mLastPlayTime:" + wifiCamera.lastPlayTime);
                wifiCamera.videoView.setRetainLastFrame(true);
                wifiCamera.videoView.start();
                // Preparing status makes the next play request wait on playLock.
                wifiCamera.playerStatus = ActWifiCamera.PLAYER_STATUS.PLAYER_PREPARING;
                break;
        }
    }
}
