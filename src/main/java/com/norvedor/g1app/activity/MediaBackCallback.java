/*
 * Back-key confirm dialog for the player: confirming calls the player's onBackPressed, while the
 * left and right buttons do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;

/**
 * 返回键确认
 */
class MediaBackCallback implements DialogCallback {

    final ActMediaPlayer player;

    MediaBackCallback(ActMediaPlayer context) {
        this.player = context;
    }

    @Override
    public void onSure() {
        player.onBackPressed();
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {

    }


}
