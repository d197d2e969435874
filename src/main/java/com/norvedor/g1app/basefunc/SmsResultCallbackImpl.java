/*
 * Forwards a successful SMS reply to SmsSender.handleResponse. A failure is only logged, and the
 * owner's send listener is not told.
 */
package com.norvedor.g1app.basefunc;

class SmsResultCallbackImpl implements SmsResultCallback {
    final SmsSender owner;

    SmsResultCallbackImpl(SmsSender owner) {
        this.owner = owner;
    }

    @Override
    public void onSmsSuccess(String result) {
        LogUtil.info2("MessageSendUtil", "发送短信 返回成功");
        owner.handleResponse(result);
    }

    @Override
    public void onSmsFailure(String result) {
        LogUtil.error2("MessageSendUtil", "发送短信失败" + result);
    }
}
