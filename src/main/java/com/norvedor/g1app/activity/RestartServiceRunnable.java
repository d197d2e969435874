package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.netty.NettyManager;

class RestartServiceRunnable implements Runnable {
    final ActMyDevice deviceActivity;

    RestartServiceRunnable(ActMyDevice device) {
        this.deviceActivity = device;
    }

    /**
     * Restarts the Netty service with the application context, which outlives the activity.
     */
    @Override
    public void run() {
        NettyManager.startNettyService(this.deviceActivity.getApplicationContext());
    }
}
