/*
 * Moves ActVideoView to the next playlist entry, wrapping back to the first, and queues message 0
 * on eventHandler so the new file starts playing.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class NextVideoClickListener implements View.OnClickListener {
    final ActVideoView videoView;

    NextVideoClickListener(ActVideoView videoView) {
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
        // Example: with 3 entries and currentIndex 2, the index becomes 3, which wraps to 0.
        videoView.currentIndex++;
        if (videoView.currentIndex >= videoView.playlist.size()) {
            videoView.currentIndex = 0;
        }
        videoView.positionWhenPaused = 0;
        videoView.videoUrl = videoView.playlist.get(videoView.currentIndex).getFilename();
        // Dropping any pending play request first leaves at most one queued.
        if (videoView.eventHandler.hasMessages(0)) {
            videoView.eventHandler.removeMessages(0);
        }
        videoView.eventHandler.sendEmptyMessage(0);
    }
}
