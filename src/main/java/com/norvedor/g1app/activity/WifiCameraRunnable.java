/*
 * Task that calls ActWifiCamera.resetState when run, the same reset that WifiCameraHandler
 * performs for message 2.
 */
package com.norvedor.g1app.activity;

class WifiCameraRunnable implements Runnable {

    final ActWifiCamera wifiCamera;

    WifiCameraRunnable(ActWifiCamera wifiCamera) {
        this.wifiCamera = wifiCamera;
    }

    @Override
    public void run() {
        wifiCamera.resetState();
    }
}
