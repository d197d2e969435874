/*
 * On a timeout, dismisses the progress dialog and reports the operation as failed only if that
 * dialog exists and is showing. The timeout notice is shown in every case.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.TimeoutListener;

class CameraSettingsTimeoutCallback implements TimeoutListener {
	final ActCameraSettings settings;
	
	CameraSettingsTimeoutCallback(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onTimeout() {
		if (settings.progressHelper != null) {
			if(settings.progressHelper.isShowing()){
				settings.progressHelper.dismiss();
				settings.onOperationFail();
			}
		}
        settings.toastHelper.show("请求超时");
	}
	
}
