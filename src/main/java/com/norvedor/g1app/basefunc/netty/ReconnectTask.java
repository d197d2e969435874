/*
 * One tick of the NettyClient reconnect timer, which bumps reconnectCount on each run. Ticks one
 * to ten start a server lookup through checkIp when the network is up. The eleventh tick, about 80
 * seconds after the first, cancels the timer, stores isReconnect as 0 and reports the disconnect.
 * With no network, the timer is cancelled and the user is told there is no network.
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.NetUtils;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
    final NettyClient owner;
    ReconnectTask(NettyClient owner1){
        owner = owner1;
    }
    @Override
    public void run() {

        owner.reconnectCount++;

        if (owner.reconnectCount > owner.maxReconnects) {
            LogUtil.info2(owner.TAG, " 重新连接次数用完，无法连接");
            owner.cancelReconnect();
            SharePreferUtil.putInt(owner.context, "shareprefer_main", "isReconnect", 0);

            AppUtils.notifyDisconnected(owner.context);

        } else {

            LogUtil.info2(owner.TAG, "重连" + owner.reconnectCount + "次");

            boolean isNetworkAvailable = NetUtils.isNetworkAvailable(owner.context);

            if (isNetworkAvailable) {
                owner.checkIp();
            } else {
                LogUtil.info2(owner.TAG, "无网络......等待");
                owner.cancelReconnect();
                SharePreferUtil.putInt(owner.context, "shareprefer_main", "isReconnect", 0);

                AppUtils.notifyNoNetwork(owner.context);
            }
        }
    }
}
