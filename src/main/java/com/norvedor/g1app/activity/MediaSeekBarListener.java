/*
 * Lets the user scrub the player's seek bar, whose progress is in seconds. Dragging pauses
 * playback and previews the time; releasing seeks, resumes unless the player is stopped, and
 * restarts the periodic updates.
 */
package com.norvedor.g1app.activity;

import android.widget.SeekBar;

import com.norvedor.g1app.basefunc.LogUtil;

/**
 * 播放进度控制
 */
class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActMediaPlayer player;

    MediaSeekBarListener(ActMediaPlayer context) {
        this.player = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            if (player.isPlaying()) {
                player.videoView.pause();
            }
            player.setTimeText(player.currentTimeText, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pending hide (3) and progress (1) messages are cancelled, so neither moves the bar nor
        // hides the controls during the drag.
        if (player.playHandler.hasMessages(3)) {
            player.playHandler.removeMessages(3);
        }
        if (player.playHandler.hasMessages(1)) {
            player.playHandler.removeMessages(1);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Progress is in seconds and seekTo takes milliseconds, so progress 42 seeks to 42000.
        player.videoView.seekTo(progress * 1000);

        if (!player.stopped) {
            player.videoView.start();
        }
        LogUtil.information("ActMediaPlayer", "seek to " + progress * 1000);

        player.playHandler.sendEmptyMessage(1);

        // The five-second auto-hide is restarted only if the controls are still shown.
        if (player.controlsShown) {
            player.playHandler.sendEmptyMessageDelayed(3, 5000L);
        }
    }
}
