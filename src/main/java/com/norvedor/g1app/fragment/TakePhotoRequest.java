/*
 * Background task that asks the camera host on port 8080 to take a photo for the given client IP.
 * It then restarts FrgCamera's photo-timeout message 119 so that it fires timeoutMs after the
 * request returns.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.func.NetUtils;

class TakePhotoRequest implements Runnable {
	final FrgCamera camera;
	final String clientIp;

	TakePhotoRequest(FrgCamera camera, String clientIp) {
		this.camera = camera;
		this.clientIp = clientIp;
	}

	@Override
	public void run() {
		NetUtils.downloadText("http://" + AppBmap.getInstance().getCameraHost() + ":8080/takephone?clientip=" + clientIp);
		// 119：拍照超时消息
		camera.handler.removeMessages(119);
		camera.handler.sendEmptyMessageDelayed(119, camera.timeoutMs);
	}
}
