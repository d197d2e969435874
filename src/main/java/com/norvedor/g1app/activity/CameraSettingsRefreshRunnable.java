/*
 * Restores the reset button to full opacity, and dismisses the progress dialog only when
 * progressHelper is not null.
 */
package com.norvedor.g1app.activity;

class CameraSettingsRefreshRunnable implements Runnable {
	final ActCameraSettings settings;
	
	CameraSettingsRefreshRunnable(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void run() {
		settings.resetButton.setAlpha(1.0f);
		if (settings.progressHelper != null) {
			settings.progressHelper.dismiss();
		}
	}
}
