/*
 * Refreshes the player's playback state display; the download callback posts it to the UI thread
 * when a media download fails.
 */
package com.norvedor.g1app.activity;

class DownloadFinishRunnable implements Runnable{
	
	final MediaDownloadCallback downloadCallback;
	
	DownloadFinishRunnable(MediaDownloadCallback downloadCallback){
		this.downloadCallback = downloadCallback;
	}
	
	@Override
	public void run() {
		downloadCallback.player.showPlaybackState();
	}
}
