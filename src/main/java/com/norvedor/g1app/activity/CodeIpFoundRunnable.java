/*
 * Carries a newly found server ip and port to the UI thread and starts adding the device there.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.data.DataCommon;

class CodeIpFoundRunnable implements Runnable {
    final CodeIpCallback owner;
    final String ip;
    final int port;

    CodeIpFoundRunnable(CodeIpCallback owner, String ip, int port) {
        this.owner = owner;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void run() {
        owner.code.progressDialog.show("检测完成,正在添加设备");
        // The timeout runnable is posted before processDifIp starts, so the
        // DataCommon.Connect_Time wait covers the whole add.
        owner.code.handler.postDelayed(owner.code.timeoutRunnable, DataCommon.Connect_Time);
        owner.code.processDifIp(ip, port);
    }
}
