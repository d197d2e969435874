/*
 * Runs on the UI thread after the address lookup fails: closes ActCode's progress dialog and shows
 * an add failure message.
 */
package com.norvedor.g1app.activity;

class CodeAddFailRunnable implements Runnable {
    final CodeIpCallback outer;

    CodeAddFailRunnable(CodeIpCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.code.dismissProgress();
        outer.code.toaster.show("添加失败");
    }
}
