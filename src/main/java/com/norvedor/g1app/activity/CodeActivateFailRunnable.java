/*
 * Shows the activation failure message through ActCode's toaster, reached through the timeout
 * listener chain.
 */
package com.norvedor.g1app.activity;

class CodeActivateFailRunnable implements Runnable {
    final CodeTimeoutRunnable outer;

    CodeActivateFailRunnable(CodeTimeoutRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.code.toaster.show("激活失败");
    }
}
