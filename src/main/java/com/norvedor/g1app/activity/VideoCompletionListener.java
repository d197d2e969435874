/*
 * When playback finishes, rewinds and stops the video view, finishes ActVideoDetails and applies
 * the alpha_in and zoom_out transition; nothing happens if the video view is null.
 */
package com.norvedor.g1app.activity;

import android.media.MediaPlayer;

import com.norvedor.g1app.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActVideoDetails details;

    VideoCompletionListener(ActVideoDetails actVideoDetails) {
        this.details = actVideoDetails;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.details.videoView != null) {
            this.details.videoView.seekTo(0);
            this.details.videoView.stopPlayback();
            this.details.finish();
            this.details.overridePendingTransition(R.anim.alpha_in, R.anim.zoom_out);
        }
    }
}
