/*
 * Receives the network result of an SMS send request for SmsSender. A reply is handed to
 * handleResponse for parsing. Server and network errors go straight to the listener's
 * onSendFailure with the raw error text, when a listener is set.
 */
package com.norvedor.g1app.basefunc;

import com.norvedor.g1app.func.ResultCallback;

class SmsRequestCallback implements ResultCallback {
    final SmsSender owner;

    SmsRequestCallback(SmsSender owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.info2("MessageSendUtil", "发送短信 返回成功");
        owner.handleResponse(result);
    }

    @Override
    public void onError(String error) {
        LogUtil.error2("MessageSendUtil", "发送短信失败");
        if (owner.sendListener != null)
            owner.sendListener.onSendFailure(error);
    }

    @Override
    public void onNetworkError(String errstr) {
        LogUtil.error2("MessageSendUtil", "发送短信超时");
        if (owner.sendListener != null)
            owner.sendListener.onSendFailure(errstr);
    }
}
