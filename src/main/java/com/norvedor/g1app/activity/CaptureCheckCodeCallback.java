/*
 * Routes the result of a code check back to ActCapture. Success continues with the data already
 * stored in capture.checkedData. An operation error and a network error are each logged with a
 * distinct prefix, and both then end in the same onCheckCodeFailed call.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 校验验证码回调。
 */
class CaptureCheckCodeCallback implements ResultCallback {

    final ActCapture capture;

    CaptureCheckCodeCallback(ActCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onSuccess(String result) {
        capture.continueAfterCheck(capture.checkedData);
    }

    @Override
    public void onError(String errorMsg) {
        LogUtil.information(capture.tag, capture.tag + "_checkcode operationFail:" + errorMsg);
        capture.onCheckCodeFailed();
    }

    @Override
    public void onNetworkError(String errorMsg) {
        LogUtil.information(capture.tag, capture.tag + "_checkcode netConnectFail :" + errorMsg);
        capture.onCheckCodeFailed();
    }
}
