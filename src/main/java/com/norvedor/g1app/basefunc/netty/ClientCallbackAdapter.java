/*
 * Passes SMS send results to the owning CarChannelHandler: a failure hands its operate id to
 * handleSmsFailure, while a success does nothing.
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.basefunc.SmsSendListener;

class ClientCallbackAdapter implements SmsSendListener {

    final CarChannelHandler owner;
    ClientCallbackAdapter(CarChannelHandler carChannelHandler) {
        owner = carChannelHandler;
    }

    @Override
    public void onSendSuccess() {

    }

    @Override
    public void onSendFailure(String operateId) {
        owner.handleSmsFailure(operateId);
    }
}
