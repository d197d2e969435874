/*
 * Links the seek bar to ActVideoView playback. While the user drags, the 200 ms progress refresh
 * is paused so it does not move the thumb. On release, the player seeks to the chosen position and
 * the refresh starts again.
 */
package com.norvedor.g1app.activity;

import android.util.Log;
import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActVideoView videoView;

    VideoSeekBarListener(ActVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for both user drags and programmatic setProgress calls, so the current-time
        // label follows either.
        videoView.showTime(videoView.currentTimeText, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.uiHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        videoView.videoView.seekTo(progress);
        Log.v(videoView.tag, "seek to " + progress);
        videoView.uiHandler.sendEmptyMessage(1);
    }
}
