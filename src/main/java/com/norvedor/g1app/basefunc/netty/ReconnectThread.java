/*
 * Makes one reconnect attempt for NetworkChangeReceiver on the app executor. It connects only when
 * the client is not already reconnecting and AppUtils reports no wakeup in progress. Before
 * connecting, it calls cancelReconnectIf(true) on the client and only then calls connect().
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;

class ReconnectThread extends Thread {
    final NetworkChangeReceiver receiver;

    ReconnectThread(NetworkChangeReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        LogUtil.info2(receiver.manager.tag, "getThreadid  threadopen  :" + Thread.currentThread().getId());
        LogUtil.info2(receiver.manager.tag, "开始重新创建通道 isReconnecting:" + receiver.manager.client.isReconnecting() + " isNettyConnected:" + AppUtils.isCarConnected(receiver.manager.context));
        if (!receiver.manager.client.isReconnecting() && !AppUtils.isWeakingUp(receiver.manager.context)) {
            LogUtil.info2(receiver.manager.tag, "还没有连接上，自己创建通道");
            receiver.manager.client.cancelReconnectIf(true);
            receiver.manager.client.connect();
        } else {
            // This branch is reached when a reconnect is under way or isWeakingUp is true; the
            // second log line covers the latter case.
            if (receiver.manager.client.isReconnecting()) {

                LogUtil.info2(receiver.manager.tag, "定时器再连接，不执行创建通道");
            } else {
                LogUtil.info2(receiver.manager.tag, "已经连接上设备了，不执行创建通道");
            }
        }
    }

}
