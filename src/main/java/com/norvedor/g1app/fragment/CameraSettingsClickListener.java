/*
 * Click handler that opens the camera settings screen from the main activity, but only after
 * AppUtils.checkBound accepts the application context and the activity's helper.
 */
package com.norvedor.g1app.fragment;

import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.activity.ActCameraSettings;
import com.norvedor.g1app.basefunc.AppUtils;

class CameraSettingsClickListener implements View.OnClickListener {
	
	final FrgActMain main;
	
	CameraSettingsClickListener(FrgActMain main) {
		this.main = main;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtils.checkBound(main.getApplicationContext(), main.helper)) {
			Intent cameraSettings = new Intent(main, ActCameraSettings.class);
			main.startActivity(cameraSettings);
		}
	}
	
}
