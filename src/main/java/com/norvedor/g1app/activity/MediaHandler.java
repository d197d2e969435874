/*
 * Runs the player's timed UI work. Message 4 reloads the local video and message 3 hides the
 * controls. Message 1 updates the time text and progress bar and re-posts itself every 100 ms
 * while the player is not stopped. The activity is held weakly, so messages that arrive after it
 * has been collected are dropped.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 播放控制
 */
class MediaHandler extends Handler {

    private WeakReference<ActMediaPlayer> playerRef;

    public MediaHandler(ActMediaPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    @Override
    public void handleMessage(Message msg) {
        ActMediaPlayer player = playerRef.get();
        if (player != null) {
            switch (msg.what) {
                case 4:
                    player.reloadLocalVideo();
                    break;
                // Auto-hide only applies while the controls are shown.
                case 3:
                    if (player.controlsShown) {
                        player.setControlsShown(false);
                    }
                    break;
                case 1:
                    // A reported position of 0 does not overwrite savedPosition, so the display
                    // keeps the last known time.
                    if (player.videoView.getCurrentPosition() != 0) {
                        player.savedPosition = player.videoView.getCurrentPosition();
                    }
                    if (!player.stopped) {
                        // savedPosition is in milliseconds and the bar in seconds; 65400 ms shows
                        // as 65.
                        int position = player.savedPosition / 1000;
                        player.setTimeText(player.currentTimeText, position);

                        player.progressBar.setProgress(position);
                        player.playHandler.sendEmptyMessageDelayed(1, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
