/*
 * Adapts FrgCamera to ShareHost. Share code reads the share bitmap, image URL, thumbnail URL and
 * activity directly from the fragment at call time, and getRootView returns null.
 */
package com.norvedor.g1app.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.norvedor.g1app.basefunc.ShareHost;

/**
 * 提供分享所需的图片和地址
 */
class FrgCameraDataSource implements ShareHost {
	final FrgCamera camera;

	FrgCameraDataSource(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public Bitmap getBitmap2() {
		return camera.getShareBitmap();
	}

	@Override
	public String getImageUrl() {
		return camera.getShareUrl();
	}

	@Override
	public String getThumbnailUrl() {
		return camera.getThumbnailUrl();
	}

	@Override
	public Activity getActivity() {
		return camera.getActivity();
	}

	@Override
	public View getRootView() {
		return null;
	}
}
