/*
 * Asks the device screen, on the UI thread, to reconnect when the received address equals the
 * configured server.
 */
package com.norvedor.g1app.activity;

class ConnectRunnable implements Runnable {
    final DeviceDetectCallback callback;

    ConnectRunnable(DeviceDetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.deviceActivity.reconnectSameIp();
    }
}
