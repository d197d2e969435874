/*
 * Image-load result for the detail fragment. A loaded bitmap is stored on the fragment, and both
 * success and failure hide its progress bar.
 */
package com.norvedor.g1app.fragment;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadCallback implements com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback {
	
	final ImageDetailFragment fragment;
	
	ImageLoadCallback(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoaded(Bitmap bitmap, String url) {
		fragment.bitmap = bitmap;
		// The null checks let the callback run safely when the fragment has no progress bar.
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onError(Exception error, String url) {
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
	
}
