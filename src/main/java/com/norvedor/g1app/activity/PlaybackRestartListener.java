/*
 * When playback ends, seeks the player back to position zero without starting it, so the next
 * start plays from the beginning.
 */
package com.norvedor.g1app.activity;

import android.media.MediaPlayer;

/**
 * 播放完成后回到起始位置。
 */
class PlaybackRestartListener implements MediaPlayer.OnCompletionListener {

    final ActCapture capture;

    PlaybackRestartListener(ActCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
