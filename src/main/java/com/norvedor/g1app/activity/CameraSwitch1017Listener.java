/*
 * Reacts to the gesture switch in ActCameraSettings by sending command 1017, with 1 when it is
 * turned on and -1 when it is turned off.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.view.ToggleListener;

/**
 * 手势拍照监听器，调用命令1017触发拍照设置。
 */
class CameraSwitch1017Listener implements ToggleListener {

    final ActCameraSettings settings;

    CameraSwitch1017Listener(ActCameraSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        // If checkAllStates fails, nothing is sent and the switch is set back to its opposite
        // state, undoing the toggle. Otherwise gestureSwitch is stored in the shared failedSwitch
        // field before the request goes out.
        if (AppUtils.checkAllStates(settings.getApplicationContext(), settings.toastHelper)) {
            settings.failedSwitch = settings.gestureSwitch;
            settings.sendRequest(1017, checked ? 1 : -1);
        } else {
            settings.gestureSwitch.setCheck(!checked);
        }
    }
}
