/*
 * When run, starts the long connection service using the application context rather than the
 * activity.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.netty.NettyManager;

class CodeNettyStartRunnable implements Runnable {

    final ActCode code;

    CodeNettyStartRunnable(ActCode code) {
        this.code = code;
    }

    @Override
    public void run() {
        NettyManager.startNettyService(code.getApplicationContext());
    }
}
