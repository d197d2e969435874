/*
 * Reports the outcome of a NettyClient connect attempt and clears the client's connecting flag in
 * every case. Success stops any reconnect timer and resets the retry count through
 * cancelReconnect. Cancellation and failure are only logged, leaving reconnect decisions to
 * connect's finally block.
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.basefunc.LogUtil;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

class ConnectResultListener implements ChannelFutureListener {
    final NettyClient owner;

    ConnectResultListener(NettyClient client) {
        owner = client;

    }

    public void handleResult(ChannelFuture future) {

        owner.connecting = false;
        if (future.isSuccess()) {
            LogUtil.info2(owner.TAG, "连接成功");
            owner.cancelReconnect();
            return;
        }
        if (future.isCancelled()) {
            LogUtil.info2(owner.TAG, "Request Cancelled");
            return;
        }
        // Reached only for a completed future that neither succeeded nor was cancelled, so cause()
        // is non-null here.
        LogUtil.info2(owner.TAG, "Connect Exception:Success: " + future.isSuccess() + "  Done: " + future.isDone() + "  Cause: " + future.cause().toString());
        return;

    }

    @Override
    public void operationComplete(ChannelFuture future) {
        handleResult(future);
    }
}
