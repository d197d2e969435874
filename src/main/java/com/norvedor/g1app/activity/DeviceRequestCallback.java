/*
 * Result callback for device list requests. On success it refreshes the adapter, but only in the
 * one case tested below.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.func.ResultCallback;

class DeviceRequestCallback implements ResultCallback {
    final ActMyDevice deviceActivity;

    DeviceRequestCallback(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onSuccess(String response) {
        // Refreshes only when the request count is 2 and an unbind row is pending (cancelPosition
        // not -1).
        if (this.deviceActivity.netRequest.getRequestCount() == 2 && this.deviceActivity.cancelPosition != -1) {
            this.deviceActivity.notifyAdapterChanged();
        }
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onNetworkError(String response) {
    }
}
