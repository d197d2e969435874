/*
 * Runnable that refreshes the player's playback state display on whatever thread runs it.
 */
package com.norvedor.g1app.activity;

class MediaStartRunnable implements Runnable{

final ActMediaPlayer player;
	
	MediaStartRunnable(ActMediaPlayer context){
		this.player = context;
	}
	
	@Override
	public void run() {
		player.showPlaybackState();
	}
}
