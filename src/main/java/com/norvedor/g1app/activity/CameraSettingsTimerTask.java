/*
 * Clears restarting and then posts rebootTask to the UI thread, since TimerTask runs on a
 * background timer thread.
 */
package com.norvedor.g1app.activity;

import java.util.TimerTask;

class CameraSettingsTimerTask extends TimerTask {
	final ActCameraSettings settings;
	
	CameraSettingsTimerTask(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void run() {
		settings.restarting = false;
		settings.runOnUiThread(settings.rebootTask);
	}
	
}
