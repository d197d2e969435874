/*
 * Handles the outcome of sending the restart command. On success it shows a notice, sets
 * restarting, posts a connection-state event on the default EventBus and saves CAR_WEAKING under
 * car_state. On failure it shows a failure notice. Both paths then run rebootTask on the UI
 * thread.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SmsSendListener;
import com.norvedor.g1app.data.DataCommon;

//重启回调
class CameraSettingsRebootCallback implements SmsSendListener {
	final ActCameraSettings settings;
	
	CameraSettingsRebootCallback(ActCameraSettings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onSendSuccess() {
		settings.toastHelper.show("重启指令已发出");
		settings.restarting = true;
        EventBus.getDefault().post(AppUtils.buildConnectState("设备重启中"));
        SharePreferUtil.putInt(settings.getApplicationContext(), "shareprefer_main", "car_state", DataCommon.CarState.CAR_WEAKING.ordinal());
		settings.runOnUiThread(settings.rebootTask);
	}
	
	@Override
	public void onSendFailure(String reason) {
		settings.toastHelper.show("重启失败");
		settings.runOnUiThread(settings.rebootTask);
	}
	
}
