package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;

/**
 * Handles an activation timeout on the UI thread, branching on whether a user is logged in.
 */
class CodeTimeoutRunnable implements Runnable {
    final CodeDeviceTimeoutListener outer;

    CodeTimeoutRunnable(CodeDeviceTimeoutListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // With no logged-in user, the progress dialog closes, the long connection service stops
        // and the failure toast is shown directly. With a logged-in user, the service keeps
        // running; the toast is posted as CodeActivateFailRunnable and the dialog is closed right
        // after.
        if (!AppUtils.isUserLoggedIn(outer.code.appContext)) {
            // 没有设备，停止长连接服务并提示激活失败
            LogUtil.information(outer.code.tag, outer.code.tag + "_active no device time out");
            outer.code.dismissProgress();
            NettyManager.stopNettyService(outer.code.appContext);
            outer.code.toaster.show("激活失败");

        } else {
            // 已有设备，仍提示激活失败
            LogUtil.information(outer.code.tag, outer.code.tag + "_active has device time out");
            outer.code.runOnUiThread(new CodeActivateFailRunnable(this));
            outer.code.dismissProgress();
        }
    }
}
