package com.norvedor.g1app.basefunc.cacheimg;

import android.graphics.Bitmap;

/**
 * Loads one image: from the disk cache when it is there, otherwise from the network. The result,
 * null on failure, goes to the callback with the URL as its key; the callback stores it.
 */
public class MyThreadPoolTask extends ThreadPoolTask {
	private final DiskLruCache diskCache;
	private final BitmapCallback callback;

	public MyThreadPoolTask(String url, DiskLruCache diskCache, BitmapCallback callback) {
		super(url);
		this.diskCache = diskCache;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (diskCache != null) {
			bitmap = diskCache.get(url);
		}
		if (bitmap == null) {
			bitmap = ImageHelper.loadBitmapFromNet(url);
		}
		if (callback != null) {
			callback.onReady(url, bitmap);
		}
	}
}
