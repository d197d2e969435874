/*
 * Moves ActVideoView back to the previous playlist entry, wrapping from the first to the last,
 * then queues message 0 on eventHandler to play it.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class PreviousVideoClickListener implements View.OnClickListener {
    final ActVideoView videoView;

    PreviousVideoClickListener(ActVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.isActive = false;
        // With an empty playlist nothing else happens; only isActive has been cleared.
        if (videoView.playlist.size() == 0) {
            return;
        }
        if (videoView.playerStatus != ActVideoView.PLAYER_STATUS.PLAYER_IDLE) {
            videoView.videoView.stopPlayback();
        }
        videoView.currentIndex--;
        // Example: with 3 entries and currentIndex 0, the index becomes -1 and wraps to 2.
        if (videoView.currentIndex < 0) {
            videoView.currentIndex = videoView.playlist.size() - 1;
        }
        // Resetting the saved position makes the new file start at its beginning instead of
        // seeking.
        videoView.positionWhenPaused = 0;
        videoView.videoUrl = videoView.playlist.get(videoView.currentIndex).getFilename();
        if (videoView.eventHandler.hasMessages(0)) {
            videoView.eventHandler.removeMessages(0);
        }
        videoView.eventHandler.sendEmptyMessage(0);
    }
}
