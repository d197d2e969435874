/*
 * Manages the app's one connection manager, a lazily built singleton. On construction it registers
 * a connectivity receiver and creates the NettyClient, and it runs client.connect() on its own
 * thread once startManage is called. The static helpers start or stop the NettyServerAPP service
 * with a type extra of 1 or 0, and startNettyService starts it only when a car IMEI is stored.
 * stop() tears down in order: the receiver, then the client, then a join on this thread. Last, it
 * clears the singleton so the next getInstance builds a fresh manager. NetworkChangeReceiver reads
 * these fields to decide when to reconnect.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;

public class NettyManager extends Thread {

    final String tag = this.getClass().getSimpleName();
    NettyClient client;

    /**
     * Time in epoch seconds of the last reconnect started by a network change;
     * NetworkChangeReceiver compares it with DataCommon.NETTY_RELOGIN_Time to throttle reconnects.
     */
    protected long lastReloginTime = 0;

    Context context;

    /**
     * Guards unregisterReceiver in stop() so the receiver is unregistered at most once.
     */
    boolean receiverRegistered = false;

    /**
     * Set true by startManage and false by stop(); isRunning reports it.
     */
    private Boolean running = false;

    /**
     * Set only after the first connect() in run() has returned; until then, network-up broadcasts
     * start no reconnect.
     */
    boolean started=false;

    /**
     * Holds netStateOk or netStateNo after a network broadcast; -1 means none has been handled
     * yet.
     */
    int lastNetState = -1;
    int netStateOk = 1;
    int netStateNo = 2;

    /**
     *  获取广播
     */
    private BroadcastReceiver netReceiver =new NetworkChangeReceiver(this);

    private static NettyManager instance = null;

    private NettyManager(Context context) {
        this.context = context;
        // 网络状态监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(netReceiver, filter);
        receiverRegistered = true;

        client =new NettyClient(this.context);

        Log.d("kaishi","APPManagerThread");
    }

    public static NettyManager getInstance(Context context) {
        // Once an instance exists, the context passed on later calls is ignored.
        if(instance == null) {
            instance = new NettyManager(context);
        }
        return instance;
    }

    public static void startNettyService(Context context){
        // An empty or missing IMEI skips starting the service.
        if(!TextUtils.isEmpty(SharePreferUtil.getString2(context, "shareprefer_main", "car_imei"))) {
            Intent intent = new Intent(context, NettyServerAPP.class).setAction("com.norvedor.g1app.basefunc.netty.NettyServerAPP");
            intent.putExtra("type", 0);
            Log.d("APPManagerThread", "开启服务");
            context.startService(intent);

        } else {
            Log.d("APPManagerThread", "没有设备，不开启服务");
        }
    }

    public static void stopNettyService(Context context){
        // The car state is stored as DISSERVER before the stop request is sent.
        SharePreferUtil.putInt( context, "shareprefer_main", "car_state", DataCommon.CarState.DISSERVER.ordinal() );
        Intent intent =new Intent(context, NettyServerAPP.class).setAction("com.norvedor.g1app.basefunc.netty.NettyServerAPP");
        // Type 1 marks a stop request; startService delivers the intent to the same service.
        intent.putExtra("type",1);
        context.startService(intent);
    }

    public void stop(boolean stop) {
        // 关闭服务器
        try {
            LogUtil.info2(tag, "registerBoolean  === " + receiverRegistered + " client != null" + (client != null));
            running = false;
            if (netReceiver != null && receiverRegistered) {
                LogUtil.info2(tag, "注销广播");
                try {
                    context.unregisterReceiver(netReceiver);
                } catch (IllegalArgumentException e) {
                    LogUtil.info2(tag, "IllegalArgumentException e unregisterReceiver ");
                }
                receiverRegistered = false;
            }


            if (client != null) {
                LogUtil.info2(tag, "client != null");
                client.close();
            }

            try {
                // Waits for run() to end. If startManage was never called, the thread never
                // started and join returns at once; if stop runs on this thread itself, join waits
                // forever.
                this.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.i("dl.close", "NettyServerAPP 服务关闭");
            Log.i("dl.close", "stop= " + stop);
        }catch(Exception e)
        {
           e.printStackTrace();
        }
        // Cleared even when teardown threw, because a finished Thread cannot be started again and
        // a new manager is needed.
        instance = null;
    }

    public boolean isRunning() {
        return running;
    }

    // TO manager netty link
    public void startManage(){
        running=true;
        LogUtil.info2(tag, "startManage");
        // Thread.start may run only once, so a second startManage on the same instance throws
        // IllegalThreadStateException.
        this.start();
    }

    @Override
    public void run() {
        super.run();
        LogUtil.info2(tag, "服务rssssssssssssun");
        // started becomes true only once connect() has returned.
        client.connect();
        started = true;
    }
}
