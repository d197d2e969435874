/*
 * Broadcast receiver that shows the "result" string extra of a received intent as a toast through
 * FrgCamera's toastHelper. Null intents and null or empty messages are ignored.
 */
package com.norvedor.g1app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 接收结果广播并提示
 */
class CameraResultReceiver extends BroadcastReceiver {
	final FrgCamera camera;

	CameraResultReceiver(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String msg = intent.getStringExtra("result");
			if (!TextUtils.isEmpty(msg)) {
				camera.toastHelper.show(msg);
			}
		}
	}
}
