/*
 * Reshows the device screen's loading dialog with a new message on the UI thread;
 * DeviceDetectCallback posts it first whenever an address arrives.
 */
package com.norvedor.g1app.activity;

class CheckFailedRunnable implements Runnable {
    final DeviceDetectCallback callback;

    CheckFailedRunnable(DeviceDetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.deviceActivity.loadingDialog.setMessage("检测完成，正在连接设备");
        this.callback.deviceActivity.loadingDialog.show();
    }
}
