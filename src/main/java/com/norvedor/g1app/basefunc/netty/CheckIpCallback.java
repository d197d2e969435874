/*
 * Receives the result of the server-address lookup started by NettyClient.checkIp. A non-empty
 * host and its port are written to ServerConfig before connect is called, because connect reads
 * them from there. An empty host leaves everything unchanged, and an error only notifies that
 * there is no network.
 */
package com.norvedor.g1app.basefunc.netty;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ServerConfig;

class CheckIpCallback implements IpCallback {
    final NettyClient owner;

    CheckIpCallback(NettyClient client) {
        owner = client;

    }


    @Override
    public void onError(String result) {
        try {
            LogUtil.info2(owner.TAG, "检测IP onFail :" + result);
            AppUtils.notifyNoNetwork(owner.context);
        } catch (Exception e) {
            LogUtil.info2(owner.TAG, "检测IP onFail :" + e.toString());
        }
    }

    @Override
    public void onIpReceived(String host, int port) {
        LogUtil.info2(owner.TAG, "检测IP onSuccess :");
        if (!TextUtils.isEmpty(host)) {
            ServerConfig.serverHost = host;
            ServerConfig.serverPort = port;
            owner.connect();
        }
    }


}
