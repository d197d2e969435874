/*
 * Message handler for ActCapture that holds the activity only through a weak reference and returns
 * early once the activity has been collected. Its switch has only a default branch, so every
 * message is ignored.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CaptureHandler extends Handler {
    private WeakReference<ActCapture> captureRef;

    public CaptureHandler(ActCapture capture) {
        super();
        captureRef = new WeakReference<>(capture);
    }

    @Override
    public void handleMessage(Message msg) {
        ActCapture capture = captureRef.get();
        if (capture == null)
            return;
        switch (msg.what) {

            default:
                break;
        }
    }
}
