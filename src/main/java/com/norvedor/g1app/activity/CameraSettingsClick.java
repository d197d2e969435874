/*
 * Routes clicks on the camera settings screen to the matching action by view id. The two
 * resolution buttons and the storage entry first check the car connection through
 * AppUtils.checkCarConnected, using the screen's toastHelper, and do nothing if the check fails.
 * Back, clear, rename, Wi-Fi, restart dialog and save act at once.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;

//摄像头设置点击事件
class CameraSettingsClick implements View.OnClickListener {
	final ActCameraSettings settings;
	
	CameraSettingsClick(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			settings.finish();
			break;
		case R.id.ibtn_camrainfo_imeiname_clear:
			//清除编辑框上的IMEI码
			settings.clearNameInput();
			break;
		case R.id.ll_camera_base:
			settings.showRenameDialog();
			break;
		case R.id.btn_camera_high_720:
            if (AppUtils.checkCarConnected(settings.getApplicationContext(), settings.toastHelper)) {
                // Both resolution buttons send request code 1047 and differ only in the second
                // argument: -1 here and 1 for the other button.
                settings.sendRequest(1047, -1);
            }
			break;
		case R.id.btn_camera_high_1080:
			if (AppUtils.checkCarConnected(settings.getApplicationContext(), settings.toastHelper)) {
				settings.sendRequest(1047, 1);
			}
			break;
		case R.id.ll_camera_storage:
			if (AppUtils.checkCarConnected(settings.getApplicationContext(), settings.toastHelper)) {
				settings.openStorage();
			}
			break;
		case R.id.rlyt_cameraset_wifi:
			settings.openWifiSettings();
			break;
		case R.id.btn_camera_settings_reset:
			settings.showRestartDialog();
			break;
		case R.id.tv_camerainfo_save:
			settings.saveCameraName();
			break;
		}
	}
	
}
