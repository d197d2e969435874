/*
 * Background task that calls the camera host's stoplive address on port 8080 through
 * NetUtils.requestUrl, passing "APP=Car" as the second argument.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.func.NetUtils;

class StopLiveRunnable implements Runnable {

    final ActWifiCamera wifiCamera;

    StopLiveRunnable(ActWifiCamera wifiCamera) {
        this.wifiCamera = wifiCamera;
    }
    @Override
    public void run() {
        NetUtils.requestUrl("http://" + AppBmap.getInstance().getCameraHost() + ":8080/stoplive?", "APP=Car");
    }
}
