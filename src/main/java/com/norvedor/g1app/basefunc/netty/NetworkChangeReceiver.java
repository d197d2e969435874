/*
 * Reacts to connectivity broadcasts for NettyManager. When the network is up and the manager has
 * started, it runs a ReconnectThread on the app executor. It does so only if the user is marked
 * online and more than NETTY_RELOGIN_Time seconds have passed since the last such reconnect. When
 * the network is down, it closes the client channel, notifies the user and records the no-network
 * state.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.NetUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
    final NettyManager manager;

    NetworkChangeReceiver(NettyManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info2(manager.tag, "网络有变化.......sssssssss :");
        // 如果是网络引起的
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            // If the network is up but the manager has not started, control falls to the else
            // branch, where availability is true again and only a log line is written.
            if (NetUtils.isNetworkAvailable(manager.context) && manager.started) {
                //有网络 更改网络状态相对应须要重复上线
                //客户端现在是否在线，
                //如果不在线 则需要重复上线
                manager.lastNetState = manager.netStateOk;
                boolean onLine = SharePreferUtil.getBoolean2(manager.context, "shareprefer_main", "user_online");
                // Example: with a window of 10 and a last reconnect at 100 s, a change at 105 s is
                // skipped and one at 111 s reconnects.
                if (manager.client != null && onLine && System.currentTimeMillis() / 1000 - manager.lastReloginTime > DataCommon.NETTY_RELOGIN_Time) {
                    // Stamped before the thread runs, so a burst of broadcasts inside the window
                    // starts only one reconnect.
                    manager.lastReloginTime = (System.currentTimeMillis() / 1000);
                    Thread t = new ReconnectThread(this);
                    AppBmap.getInstance().getExecutor().execute(t);
                } else {
                    LogUtil.info2(manager.tag, "网络变化 太快，不重复上线 ");
                }
            } else {
                if (!NetUtils.isNetworkAvailable(manager.context)) {
                    // Drops the current channel at once instead of waiting for the heartbeat to
                    // find the dead link.
                    manager.client.closeChannel();

                    AppUtils.notifyNoNetwork(manager.context);
                    manager.lastNetState = manager.netStateNo;
                    LogUtil.info2(manager.tag, "网络异常......sssssssssssssssss........mLastNetState = NET_NO ");
                } else {
                    LogUtil.info2(manager.tag, "网络接收  未处理");
                }
            }
        }
    }
}
