/*
 * Starts the video view of ActVideoDetails as soon as the media player reports it is prepared.
 */
package com.norvedor.g1app.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ActVideoDetails details;

    VideoPreparedListener(ActVideoDetails actVideoDetails) {
        this.details = actVideoDetails;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.details.videoView.start();
    }
}
