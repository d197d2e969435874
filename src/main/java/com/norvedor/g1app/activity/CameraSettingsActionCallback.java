/*
 * Dialog callback for camera options. Only the right button acts, restarting the device; the sure
 * and left buttons do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;

//摄像头选项对话框回调
class CameraSettingsActionCallback implements DialogCallback {
	final ActCameraSettings settings;
	
	CameraSettingsActionCallback(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onSure() {
	
	}
	
	@Override
	public void onLeft() {
	
	}
	
	@Override
	public void onRight() {
		settings.restartDevice();
	}
	
}
