/*
 * Runs CarChannelHandler actions on the looper given at construction, chosen by message code: 105
 * sends a wakeup SMS, 106 schedules a retry with the owner's current connected flag, and 107
 * handles a disconnect; other codes do nothing.
 */
package com.norvedor.g1app.basefunc.netty;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {

    final CarChannelHandler owner;

    MessageHandler(CarChannelHandler owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 105) {
            owner.sendWakeupSms();
        } else {
            if (msg.what == 106) {
                owner.scheduleRetry(owner.isConnected);
            } else if (msg.what == 107) {//停止连接
                owner.handleDisconnect();
            }
        }
    }
}
