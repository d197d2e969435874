/*
 * Timeout handler for device requests: hides the device screen's loading dialog and shows a retry
 * toast.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.TimeoutListener;

class DeviceCallback implements TimeoutListener {
    final ActMyDevice deviceActivity;

    DeviceCallback(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onTimeout() {
        this.deviceActivity.loadingDialog.dismiss();
        this.deviceActivity.toaster.show("请求超时，请重试");
    }
}
