package com.norvedor.g1app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

/**
 * Hides a page's spinner in ActPhotosPager once its image has loaded or failed.
 */
class PagerImageCallback implements ImageLoadCallback {
	final ProgressBar loading;

	PagerImageCallback(ProgressBar loading) {
		this.loading = loading;
	}

	@Override
	public void onLoaded(Bitmap bitmap, String filePath) {
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onError(Exception exception, String filePath) {
		// The spinner is hidden on failure too, so a page whose image failed does not spin
		// forever.
		loading.setVisibility(View.GONE);
	}
}
