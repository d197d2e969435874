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
            // Each tap toggles the controls: hidden controls are shown, shown ones are hidden and
            // any pending hide (message 3) is dropped.
            player.setControlsShown(!player.controlsShown);
            if (player.controlsShown) {
                // Message 3 hides the controls again after 5 seconds.
                player.playHandler.sendEmptyMessageDelayed(3, 5000L);
            } else if (player.playHandler.hasMessages(3)) {
                player.playHandler.removeMessages(3);
            }
        }
        return true;
    }
}
