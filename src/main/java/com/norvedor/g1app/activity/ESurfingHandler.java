/*
 * Delivers the third-party login outcome to ActESurfing on the handler's thread, holding the
 * activity weakly so a collected activity is skipped. Message 127 calls onUserInfoLoaded(true),
 * 128 calls it with false, and any other code is ignored.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ESurfingHandler extends Handler {

    private WeakReference<ActESurfing> surfingRef;

    public ESurfingHandler(ActESurfing activity) {
        super();
        surfingRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ActESurfing activity = surfingRef.get();
        if (activity != null) {
            if (msg.what == 127) {
                activity.onUserInfoLoaded(true);
            } else if (msg.what == 128) {
                activity.onUserInfoLoaded(false);
            }
        }
    }
}
