/*
 * Maps a buffering percentage onto the player's progress bar, whose units are whole seconds.
 */
package com.norvedor.g1app.activity;

import android.media.MediaPlayer;

/**
 * 更新缓冲进度
 */
class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final ActMediaPlayer player;

    MediaBufferingListener(ActMediaPlayer context) {
        this.player = context;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The duration is cut to whole seconds before scaling; a 120000 ms video at 50 percent
        // gives 120 * 0.5 = 60 as the secondary progress.
        player.progressBar.setSecondaryProgress((int) (((player.videoView.getDuration() / 1000) * ((float) percent / 100))));
    }
}
