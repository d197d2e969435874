/*
 * Sends command 1036 for the voice switch in ActCameraSettings, with 1 for on and -1 for off,
 * after logging the new state.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.view.ToggleListener;

class CameraSwitch1036Listener implements ToggleListener {

    final ActCameraSettings settings;

    CameraSwitch1036Listener(ActCameraSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        LogUtil.information(settings.tag, settings.tag + "_OnChanged:" + checked);
        // If checkAllStates fails, no request is made and the switch is reverted to its opposite
        // state. Otherwise voiceSwitch is recorded in failedSwitch before sending.
        if (AppUtils.checkAllStates(settings.getApplicationContext(), settings.toastHelper)) {
            settings.failedSwitch = settings.voiceSwitch;
            settings.sendRequest(1036, checked ? 1 : -1);
        } else {
            settings.voiceSwitch.setCheck(!checked);
        }
    }
}
