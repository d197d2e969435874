/*
 * Dialog callback for unbinding a device. Only the right button acts: it unbinds the row stored in
 * cancelPosition by sending a keyed command while a loading dialog shows.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.LogUtil;

import java.util.Map;

class CancelConfirmListener implements DialogCallback {
    final ActMyDevice deviceActivity;

    CancelConfirmListener(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onRight() {
        // -1 means no row is pending, so the press does nothing.
        if (this.deviceActivity.cancelPosition != -1) {
            // When checkAppOnline returns false, no command is sent and a toast is shown instead.
            if (AppUtils.checkAppOnline(this.deviceActivity.getApplicationContext(), this.deviceActivity.toaster)) {
                LogUtil.information(this.deviceActivity.tag, "点击解绑第:" + this.deviceActivity.cancelPosition);
                this.deviceActivity.loadingDialog.setMessage("解绑中");
                this.deviceActivity.loadingDialog.show();
                // The g1Key of the pending row goes with command 1042; the loading dialog is
                // handed along with it.
                this.deviceActivity.deviceDetector.sendCarMessageByKey(this.deviceActivity.loadingDialog, 1042, (String) ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.cancelPosition)).get("g1Key"), true);
                return;
            }
            this.deviceActivity.toaster.show("请先切换到一台设备后再解绑");
        }
    }

    @Override
    public void onSure() {
    }
}
