package com.norvedor.g1app.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸切换控制栏显示
 */
class MediaTouchListener implements View.OnTouchListener {

    final ActMediaPlayer player;

    MediaTouchListener(ActMediaPlayer context) {
        this.player = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up toggles the controls; returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Controls show only once playback has started; otherwise they are hidden and any
            // pending hide (message 3) is dropped.
            player.setControlsShown(!player.playedOnce);
            if (player.playedOnce) {
                // Message 3 hides the controls again after 5 seconds.
                player.playHandler.sendEmptyMessageDelayed(3, 5000L);
            } else if (player.playHandler.hasMessages(3)) {
                player.playHandler.removeMessages(3);
            }
        }
        return true;
    }
}
