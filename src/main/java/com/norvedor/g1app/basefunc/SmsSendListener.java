/*
 * Receives the final outcome of SmsSender.sendSms: success, or a failure message.
 */
package com.norvedor.g1app.basefunc;

public interface SmsSendListener {
    void onSendSuccess();

    void onSendFailure(String msg);
}
