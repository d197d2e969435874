/*
 * Runnable that carries the arguments of CarServiceClient.checkIpAsync onto the executor thread
 * and there passes them unchanged to checkServerIp.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;

final class CheckIpTask implements Runnable {
    final Context context;
    final String tag;
    final IpCallback callback;
    final String imei;

    CheckIpTask(Context context, String tag, IpCallback callback, String imei) {
        this.context = context;
        this.tag = tag;
        this.callback = callback;
        this.imei = imei;
    }

    @Override
    public void run() {
        CarServiceClient.checkServerIp(context, tag, callback, imei);
    }
}
