/*
 * Timer task that, on each run, calls ActCode's checkCallback.onCancelled on the Timer's own
 * thread.
 */
package com.norvedor.g1app.activity;

import java.util.TimerTask;

class CodeHeartbeatTask extends TimerTask {

    final ActCode code;

    CodeHeartbeatTask(ActCode code) {
        this.code = code;
    }

    @Override
    public void run() {
        code.checkCallback.onCancelled();
    }
}
