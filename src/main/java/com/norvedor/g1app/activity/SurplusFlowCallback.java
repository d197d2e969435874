package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * Handles the remaining-data request. Success parses it, server errors are ignored, and network
 * errors are only logged.
 */
class SurplusFlowCallback implements ResultCallback {
    final ActPay payActivity;

    SurplusFlowCallback(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.error2(this.payActivity.logTag, "剩余流量" + response);
        this.payActivity.parseSurplusFlow(response);
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onNetworkError(String response) {
        LogUtil.error2(this.payActivity.logTag, "获取用户信息失败netConnectFail:" + response);
    }
}
