/*
 * Receives the server address found for a device and branches on it, posting each outcome to
 * ActCode's UI thread.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ServerConfig;

class CodeIpCallback implements IpCallback {

    final ActCode code;

    CodeIpCallback(ActCode code) {
        this.code = code;
    }

    @Override
    public void onError(String errorMsg) {
        LogUtil.information(code.tag, code.tag + "_onFail mIPCallback: " + errorMsg);
        code.runOnUiThread(new CodeAddFailRunnable(this));
    }

    @Override
    public void onIpReceived(String ip, int port) {
        LogUtil.information(code.tag, code.tag + "_onSuccess mIPCallback  ");
        // An empty or null ip is dropped with no UI update. Example: if the lookup returns the
        // current ServerConfig host and port, CodeDetectDoneRunnable runs; the same host with a
        // different port counts as a new address and goes to CodeIpFoundRunnable.
        if (!TextUtils.isEmpty(ip)) {
            if (ip.equals(ServerConfig.serverHost) && port == ServerConfig.serverPort) {
                // 当前链接的IP与检测到的IP一致
                code.runOnUiThread(new CodeDetectDoneRunnable(this));
            } else {
                code.runOnUiThread(new CodeIpFoundRunnable(this, ip, port));
            }
        }
    }
}
