/*
 * When a photo or video request is cancelled, it logs this and resets FrgCamera's currentMode to
 * modeNone.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.OnCancelCallback;

/**
 * 取消拍照或录像监听
 */ 
class CameraCancelCallback implements OnCancelCallback {
	final FrgCamera camera;

	CameraCancelCallback(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onCancelled() {
		LogUtil.info2("FrgCamera", "取消拍照或录像操作 ");
		camera.currentMode = camera.modeNone;
	}
}
