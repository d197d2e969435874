/*
 * Dismisses the device screen's loading indicator on the UI thread after DeviceDetectCallback
 * reports an IP lookup error.
 */
package com.norvedor.g1app.activity;

class CheckFailRunnable implements Runnable {
    final DeviceDetectCallback callback;

    CheckFailRunnable(DeviceDetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.deviceActivity.dismissLoading();
    }
}
