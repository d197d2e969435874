/*
 * Delivers delayed message 20 back to CarServiceClient, held only weakly so a pending timeout does
 * not keep the client alive, and then calls the client's listener.onTimeout().
 */
package com.norvedor.g1app.basefunc;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TimeoutHandler extends Handler {
    private WeakReference<CarServiceClient> owner;

    public TimeoutHandler(CarServiceClient client) {
        owner = new WeakReference<CarServiceClient>(client);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        CarServiceClient client = owner.get();
        if (client != null && msg.what == 20) {
            client.listener.onTimeout();
        }
    }
}
