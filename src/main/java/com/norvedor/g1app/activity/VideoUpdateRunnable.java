/*
 * Task that rebuilds ActVideoView's views by calling initViews when it runs.
 */
package com.norvedor.g1app.activity;

class VideoUpdateRunnable implements Runnable {
    final ActVideoView videoView;

    VideoUpdateRunnable(ActVideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void run() {
        videoView.initViews();
    }
}
