/*
 * When run, passes ActCapture's pendingData to processPending, reading the field at that moment
 * rather than at construction.
 */
package com.norvedor.g1app.activity;

class CaptureDelayRunnable implements Runnable {

    final ActCapture capture;

    CaptureDelayRunnable(ActCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        capture.processPending(capture.pendingData);
    }
}
