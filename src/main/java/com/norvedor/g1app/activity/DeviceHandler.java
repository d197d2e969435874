/*
 * Main-thread handler for the device screen. Message 23 sends a login through the device detector,
 * and message 25 shows its text as a toast.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

class DeviceHandler extends Handler {
    final ActMyDevice deviceActivity;

    DeviceHandler(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 23) {
            this.deviceActivity.deviceDetector.sendLogin(this.deviceActivity.loadingDialog);
        } else if (msg.what == 25 && !msg.obj.toString().equals("未连接设备")) {
            this.deviceActivity.toaster.show(msg.obj.toString());
        }
    }
}
