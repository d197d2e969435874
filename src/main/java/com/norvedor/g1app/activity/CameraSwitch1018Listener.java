/*
 * Reacts to the collision switch in ActCameraSettings by sending command 1018, with 1 when it is
 * turned on and -1 when it is turned off.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.view.ToggleListener;

/**
 * 碰撞拍照监听器，调用命令1018触发拍照设置。
 */
class CameraSwitch1018Listener implements ToggleListener {

    final ActCameraSettings settings;

    CameraSwitch1018Listener(ActCameraSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        // If checkAllStates fails, nothing is sent and the switch is flipped back. Otherwise
        // collisionSwitch is stored in the shared failedSwitch field before the request.
        if (AppUtils.checkAllStates(settings.getApplicationContext(), settings.toastHelper)) {
            settings.failedSwitch = settings.collisionSwitch;
            settings.sendRequest(1018, checked ? 1 : -1);
        } else {
            settings.collisionSwitch.setCheck(!checked);
        }
    }
}
