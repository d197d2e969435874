/*
 * Receives the result of an address lookup for the device screen and routes it to the UI thread.
 * An error only dismisses loading. A received address updates the dialog and then either
 * reconnects or hands the new address over to be switched to.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ServerConfig;

class DeviceDetectCallback implements IpCallback {
    final ActMyDevice deviceActivity;

    DeviceDetectCallback(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onError(String error) {
        LogUtil.information(this.deviceActivity.tag, "IPCallback返回失败:" + error);
        this.deviceActivity.runOnUiThread(new CheckFailRunnable(this));
    }

    @Override
    public void onIpReceived(String ip, int port) {
        // Posted before the checks, so the dialog reappears even when the received IP is empty and
        // nothing else follows.
        this.deviceActivity.runOnUiThread(new CheckFailedRunnable(this));
        if (!TextUtils.isEmpty(ip)) {
            // Both host and port must equal ServerConfig for a plain reconnect; any difference
            // takes the switch path.
            if (ip.equals(ServerConfig.serverHost) && port == ServerConfig.serverPort) {
                this.deviceActivity.runOnUiThread(new ConnectRunnable(this));
            } else {
                this.deviceActivity.runOnUiThread(new CheckResultRunnable(this, ip, port));
            }
        }
    }
}
