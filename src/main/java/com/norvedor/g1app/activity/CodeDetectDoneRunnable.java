/*
 * UI-thread step for when the detected server matches the current one: it shows the adding
 * progress text and then calls processSameIp.
 */
package com.norvedor.g1app.activity;

class CodeDetectDoneRunnable implements Runnable {
    final CodeIpCallback outer;

    CodeDetectDoneRunnable(CodeIpCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.code.progressDialog.show("检测完成,正在添加设备");
        outer.code.processSameIp();
    }
}
