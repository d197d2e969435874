/*
 * Reacts to FrgCamera's image load result. On success it shows the shadowed photo frame and hands
 * the bitmap over for sharing. It shows the share button only when not on the device's Wi-Fi, and
 * it cancels the pending photo timeout. On failure it drops the share bitmap and hides the share
 * button when only a photo, not a video, is ready.
 */
package com.norvedor.g1app.fragment;

import android.graphics.Bitmap;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;

/**
 * 相册图片加载监听（拍照、录像、下载）
 */
class CameraImageLoadListener implements ImageLoadCallback {
	final FrgCamera camera;

	CameraImageLoadListener(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onLoaded(Bitmap bitmap, String url) {
		LogUtil.info2("FrgCamera", "图片加载成功s=" + url);
		// Both outcomes reset the Wi-Fi photo timestamp to zero.
		camera.lastWifiPhotoTime = 0;
		camera.photoContainer.setBackgroundResource(R.drawable.shadowbg);
		if (!camera.wifiConnected) {
			camera.setShareButtonVisible(true);
		}
		camera.setShareBitmap(bitmap);
		// 119：拍照超时消息
		if (camera.handler != null && camera.handler.hasMessages(119)) {
			// Removing message 119 keeps the timeout from firing after the image has already
			// arrived.
			camera.handler.removeMessages(119);
		}
	}

	@Override
	public void onError(Exception e, String url) {
		try {
			LogUtil.info2("FrgCamera", "加载失败S=" + url);
			if (camera.shareBitmap != null) {
				camera.shareBitmap = null;

			}

			camera.lastWifiPhotoTime = 0;
			if (camera.isPhotoReady && !camera.isVideoReady) {
				camera.setShareButtonVisible(false);
			}
		} catch (Exception e2) {
			LogUtil.information("FrgCamera", "加载失败E1=" + e2.toString());
		}
	}
}
