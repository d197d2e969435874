/*
 * On a photo or video request timeout, it dismisses FrgCamera's loading popup and tells the user
 * to check the network or whether the device is on. It then resets currentMode to modeNone.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.TimeoutListener;

/**
 * 拍照或录像超时监听
 */
class CameraTimeoutCallback implements TimeoutListener {
	final FrgCamera camera;

	CameraTimeoutCallback(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onTimeout() {
		LogUtil.info2("FrgCamera", "请求超时了");
		camera.loadingPopup.dismiss();
		camera.toastHelper.show("请求超时,请检查网络或设备是否开机");
		camera.currentMode = camera.modeNone;
	}
}
