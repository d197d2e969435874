/*
 * Hands a finished loader's thumbnail to its callback, with the thumbnail path as the key option.
 */
package com.norvedor.g1app.func.share;

class LoaderRunnable implements Runnable {
	final ThumbnailLoader loader;
	
	LoaderRunnable(ThumbnailLoader mLoader) {
		loader = mLoader;
	}
	
	@Override
	public void run() {
		loader.callback.onLoaded(loader.view, loader.thumbnail, loader.thumbPath);
	}
}
