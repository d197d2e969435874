package com.norvedor.g1app.basefunc.cacheimg;

import android.graphics.Bitmap;

/**
 * Reports the outcome of loading an image for a given file path.
 */
public interface ImageLoadCallback {

	void onLoaded(Bitmap bitmap, String filePath);
	void onError(Exception exception, String filePath);
}
