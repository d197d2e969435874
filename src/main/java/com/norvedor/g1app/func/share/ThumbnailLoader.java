/*
 * Background thread that loads one thumbnail. It tries the full file first when useFile is set,
 * then the thumbnail path, then ActSharePhoto.defaultBitmap. It stores the result in the cache
 * under the cache key and posts a LoaderRunnable to the cache's handler, so the callback runs on
 * that handler's thread.
 */
package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class ThumbnailLoader extends Thread {
	final BitmapCache bitmapCache;
	final boolean useFile;
	final String filePath;
	final String thumbPath;
	final String cacheKey;
	final ImageCallback callback;
	final ImageView view;
	/**
	 * Written on this thread and read by LoaderRunnable after the post.
	 */
	Bitmap thumbnail;
	
	ThumbnailLoader(BitmapCache bitmapCache, boolean mUseFile, String mFilePath, String mThumbPath, String mCacheKey, ImageCallback mCallback, ImageView mView) {
		this.bitmapCache = bitmapCache;
		useFile = mUseFile;
		filePath = mFilePath;
		thumbPath = mThumbPath;
		cacheKey = mCacheKey;
		callback = mCallback;
		view = mView;
	}
	
	@Override
	public void run() {
		
		try {
			if (useFile) {
				thumbnail = ShareState.loadBitmap(filePath);
				if (thumbnail == null) {
					thumbnail = bitmapCache.loadBitmap(thumbPath);
				}
			} else {
				thumbnail = bitmapCache.loadBitmap(thumbPath);
			}
		} catch (Exception e) {
		}
		if (thumbnail == null) {
			thumbnail = ActSharePhoto.defaultBitmap;
		}
		
		Log.e(bitmapCache.tag, "-------thumb------" + thumbnail);
		
		//存入缓存
		bitmapCache.saveBitmap(cacheKey, thumbnail);
		
		//通过Handler对象重新加载界面数据
    	if (callback != null) {
    		bitmapCache.handler.post(new LoaderRunnable(this));
    	}
	}
}
