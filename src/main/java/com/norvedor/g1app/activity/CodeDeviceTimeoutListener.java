/*
 * On timeout, posts a CodeTimeoutRunnable to ActCode's UI thread, so the dialog and toast work in
 * that runnable happens there.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.TimeoutListener;

/**
 * 激活超时回调：在主线程中处理超时结果。
 */
class CodeDeviceTimeoutListener implements TimeoutListener {

    final ActCode code;

    CodeDeviceTimeoutListener(ActCode code) {
        this.code = code;
    }

    @Override
    public void onTimeout() {
        code.runOnUiThread(new CodeTimeoutRunnable(this));
    }
}
