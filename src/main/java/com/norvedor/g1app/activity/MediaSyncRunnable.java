/*
 * Runnable that calls the player's resetToStart on whatever thread runs it.
 */
package com.norvedor.g1app.activity;

class MediaSyncRunnable implements Runnable{
	
	final ActMediaPlayer player;
	
	MediaSyncRunnable(ActMediaPlayer context){
		this.player = context;
	}
	
	@Override
	public void run() {
		player.resetToStart();
	}
}
