/*
 * Carries an IP and port from DeviceDetectCallback to the device screen's onSwitchIpChanged on the
 * UI thread, for addresses that differ from the configured server.
 */
package com.norvedor.g1app.activity;

class CheckResultRunnable implements Runnable {
    final DeviceDetectCallback callback;
    final int code;
    final String message;

    CheckResultRunnable(DeviceDetectCallback callback, String str, int i) {
        this.callback = callback;
        this.message = str;
        this.code = i;
    }

    @Override
    public void run() {
        this.callback.deviceActivity.onSwitchIpChanged(this.message, this.code);
    }
}
