/*
 * When run, calls exitWithResult on the ActCode it holds.
 */
package com.norvedor.g1app.activity;

class CodeRetryRunnable implements Runnable {

    final ActCode code;

    CodeRetryRunnable(ActCode code) {
        this.code = code;
    }

    @Override
    public void run() {
        code.exitWithResult();
    }
}
