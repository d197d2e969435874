/*
 * Main-thread handler that turns payment results into order detail screen calls. Message 115 leads
 * to success and 116 to failure, and each first dismisses loading.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PayHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are still queued.
     */
    private WeakReference<ActOrderDetail> detailRef;

    public PayHandler(ActOrderDetail detail) {
        this.detailRef = new WeakReference<>(detail);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the activity is gone the message is dropped.
        ActOrderDetail detail = this.detailRef.get();
        if (detail != null) {
            switch (msg.what) {
                case 115:
                    detail.dismissLoading();
                    detail.onPaySuccess();
                    return;
                case 116:
                    detail.dismissLoading();
                    detail.onPayFailure();
                    return;
                default:
                    return;
            }
        }
    }
}
