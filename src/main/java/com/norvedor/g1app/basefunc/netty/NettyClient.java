/*
 * Keeps one TCP connection to the server stored in ServerConfig and restores it when it drops.
 * checkIp looks up the host and port asynchronously, and CheckIpCallback stores them and calls
 * connect. connect then blocks until the channel closes and decides in its finally block whether
 * to notify the user or start ReconnectTask on an 8-second timer. ReconnectTask calls checkIp
 * again up to maxReconnects times, and ConnectResultListener stops the timer once a connect
 * succeeds. Outbound messages arrive as CodeData events from EventBus, and close ends the cycle
 * for good.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.Context;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.CarServiceClient;
import com.norvedor.g1app.basefunc.IpCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.DataChannelException;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.NetUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Netty客户端
 * 连接, 断开, 发送消息, 等
 */
public class NettyClient {

    final String TAG = this.getClass().getSimpleName();
    /**
     * One event loop is shared by every connect. close shuts it down and initBootstrap never
     * replaces it, so a closed client cannot connect again.
     */
    EventLoopGroup workerGroup = new NioEventLoopGroup();
    private Bootstrap bootstrap;
    boolean active = true;
    Context context;

    public NettyClient(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        active = true;
    }

    private Channel channel;
    private Timer reconnectTimer;
    /**
     * Read in connect's finally block, where true lets a dropped connection schedule reconnects.
     * Only a connect exception other than a timeout sets it false.
     */
    private boolean needReconnect = true;
    private boolean serviceStopped = false;
    private long lastCheckTime = 0;


    private void scheduleReconnect() {
        LogUtil.info2(TAG, "无故断线，自己重新连接");
        if (reconnectTimer == null) {
            reconnectTimer = new Timer();
        }
        final TimerTask reconnectTask = new ReconnectTask(this);
        // The first attempt runs at once, then every 8000 ms on the timer thread, until
        // cancelReconnect cancels the timer.
        reconnectTimer.schedule(reconnectTask, 0, 8 * 1000);
    }

    int reconnectCount = 0;
    int maxReconnects = 10;

    /**
     * 取消重连
     */
    final void cancelReconnect() {
        LogUtil.info2(TAG, "取消重连");
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        // Nulling the timer lets the next disconnect create a fresh one, since a cancelled Timer
        // cannot schedule again.
        reconnectTimer = null;

        reconnectCount = 0;
        needReconnect = true;

    }

    private boolean closing = false;
    private Object lock = new Object();
    private long lastReconnectTime = 0;

    /**
     * 主动请求连接.每次只维持一个连接
     */
    boolean connecting = false;

    public void connect() {
        LogUtil.info2(TAG, "通道初始化。。。 ");
        // Refuses a second attempt while one is in progress or a channel is live; connecting is
        // cleared by ConnectResultListener or closeChannel.
        if (connecting || (channel != null && channel.isActive())) {
            LogUtil.info2(TAG, "通道正在初始化，等待完成。。。 ");
            return;
        }
        try {
            if (channel == null || !channel.isActive() || !channel.isWritable()) {
                initBootstrap();
            }

            connecting = true;
            // sync blocks until the connect finishes and throws if it failed, for example with
            // ConnectTimeoutException after the 5000 ms set in initBootstrap.
            ChannelFuture f = bootstrap.connect(ServerConfig.serverHost, ServerConfig.serverPort).sync();

            // The future is already complete here, so Netty runs this listener at once, which
            // clears connecting and cancels reconnects on success.
            f.addListener(new ConnectResultListener(this));
            LogUtil.info2(TAG, "Connect channel  1");
            channel = f.channel();
            LogUtil.info2(TAG, "Connect channel  2");
            // Blocks the calling thread for the whole life of the connection; the finally block
            // runs only after the channel closes or an exception is thrown.
            channel.closeFuture().sync();
            LogUtil.info2(TAG, "Connect channel  3");

        } catch (Exception ex) {
            LogUtil.info2(TAG, "Connect err" + ex.toString());
            // 捕获连接异常
            if (ex.toString().contains("ConnectTimeoutException")) {
                needReconnect = true;
            } else {
                needReconnect = false;
            }
        } finally {

            LogUtil.info2(TAG, "finally......................"
                    + " isReConnect" + DataCommon.isReConnect
                    + "mIsNeedReConnect:" + needReconnect
                    + "  mIsServiceStop:" + serviceStopped);
            //关闭网络连接
            closeChannel();
            // No retry is made when reconnect is off, the service was stopped, or the stored
            // user_online flag is false, and needReconnect is reset for the next connection. A
            // pending mIsAutoStopService flag is consumed silently. Otherwise, if the network is
            // up, a logged-in user is told the link dropped and anyone else is asked to add a
            // device.
            if (!needReconnect || serviceStopped || !SharePreferUtil.getBoolean2(context, "shareprefer_main", "user_online")) {
                needReconnect = true;
                if (SharePreferUtil.getBoolean2(context, "shareprefer_main", "mIsAutoStopService")) {
                    SharePreferUtil.putBoolean(context, "shareprefer_main", "mIsAutoStopService", false);
                    return;
                }
                if (NetUtils.isNetworkAvailable(context)) {
                    if (AppUtils.isUserLoggedIn(context)) {
                        AppUtils.notifyDisconnected(context);
                    }
                    else {
                        AppUtils.notifyAddDevice(context);
                    }
                }
            }else {
                // Starts reconnecting only when no timer is running and more than 1000 ms have
                // passed since the last start; for example, a second disconnect 600 ms after the
                // first is ignored.
                if (reconnectTimer == null) {
                    long time = System.currentTimeMillis();
                    if (time - lastReconnectTime > 1000) {
                        lastReconnectTime = time;
                        scheduleReconnect();
                    }
                }
            }
        }
    }


    /**
     * 发送消息
     *
     * @param json
     * @throws InterruptedException
     */
    public void sendMessage(String json) throws InterruptedException {
        if (channel == null) {
            LogUtil.info2(TAG, "channel== null");
            LogUtil.info2(TAG, "取缓存里的channel" + channel);

        }
        if (channel != null) {
            // sync waits for the write and throws if it failed; the listener added afterwards runs
            // at once and only logs writability.
            ChannelFuture f = channel.writeAndFlush(json).sync();
            LogUtil.info2(TAG, "发送消息");

            f.addListener(new WriteResultListener(this, f));

        } else {
            LogUtil.info2(TAG, "消息发送失败,连接尚未建立!" + Thread.currentThread().getId());
        }

    }

    /**
     * isCancel 为 true 时取消重连
     *
     * @param isCancel
     */
    public void cancelReconnectIf(boolean isCancel) {
        if (isCancel) {
            cancelReconnect();
        }
    }

    public boolean isReconnecting() {
        if (reconnectTimer != null) {
            return true;

        }
        return false;
    }


    /**
     * 初始化
     */
    public void initBootstrap() {

        if (bootstrap == null) {
            LogUtil.info2(TAG, "mBootstrap == null");
            bootstrap = new Bootstrap();
            bootstrap.group(workerGroup)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
            bootstrap.handler(new PipelineInitializer(this));
        } else {
            LogUtil.info2(TAG, "mBootstrap != null");


        }

    }

    /**
     * 断开连接
     */
    public void closeChannel() {

        closing = true;
        connecting = false;
        try {
            LogUtil.info2(TAG, "关通道 :");
            active = false;
            if (channel != null) {
                channel.close();
            }


        } catch (Exception e) {
            LogUtil.info2(TAG, "关通道 :" + e.toString());

        }

    }

    public void checkIp() {
        boolean isNetworkAvailable = NetUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            // Throttles lookups to one per 500 ms; a call 300 ms after the last one is only
            // logged.
            if (System.currentTimeMillis() - lastCheckTime > 500) {
                lastCheckTime = System.currentTimeMillis();
                AppUtils.notifyWeakingUp(context);
                // The lookup is asynchronous; its result arrives in CheckIpCallback, which calls
                // connect with the new host and port.
                CarServiceClient.checkIpAsync(context, TAG, ipCallback, SharePreferUtil.getString2(context, "shareprefer_main", "car_imei"));
                DataCommon.isReConnect = false;
            } else {
                LogUtil.info2(TAG, "checkIP 太快了");
            }
        } else {
            LogUtil.info2(TAG, "checkIP 网络错误");
            AppUtils.notifyNoNetwork(context);
        }
    }

    private IpCallback ipCallback = new CheckIpCallback(this);

    public void close() {
        LogUtil.info2(TAG, "关闭 netty close.........................");
        // Set first, so a connect still blocked on its channel ends without scheduling retries
        // once the channel below is closed.
        serviceStopped = true;
        EventBus.getDefault().unregister(this);
        cancelReconnect();

        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
        }
        if (channel != null) {
            channel.close();
        }
    }


    public void onEvent(CodeData codeData) throws InterruptedException {

        LogUtil.info2(TAG, "接受消息");
        // When the stored is_netty flag is false, the message is not sent; a server lookup is
        // started instead and this message is dropped.
        boolean isNettyStart = SharePreferUtil.getBoolean2(context, "shareprefer_main", "is_netty");
        LogUtil.info2(TAG, "isNettyStart:" + isNettyStart);
        if (!isNettyStart) {
            checkIp();

        } else {

            String messager = codeData.getMessager();
            if ((messager == null) || (messager.equals("")) || (messager.equals("null"))) {
                return;
            }
            sendMessage(messager);
        }


    }


    public void onEvent(DataChannelException dataChannelException) {
        LogUtil.info2(TAG, "mIsNeedReConnect = true");
        // Lets the next channel close in connect schedule a reconnect.
        needReconnect = true;
    }


}
