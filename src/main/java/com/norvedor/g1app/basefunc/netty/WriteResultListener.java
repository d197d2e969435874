/*
 * Runs after a sendMessage write completes and logs whether the channel can still accept writes.
 * It keeps the future it was built for. When assertions are enabled for NettyClient, a call with a
 * different future throws AssertionError; otherwise that comparison is skipped.
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.basefunc.LogUtil;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

class WriteResultListener implements ChannelFutureListener {
    private static final boolean assertionsOff;
    final NettyClient owner;
    final ChannelFuture future;


    static {
        assertionsOff = !NettyClient.class.desiredAssertionStatus();

    }

    WriteResultListener(NettyClient owner1, ChannelFuture future1) {
        owner = owner1;

        future = future1;

    }

    public void checkWritable(ChannelFuture future) {
        if (assertionsOff || this.future == future) {
            if (this.future.channel().isWritable()) {
                LogUtil.info2(owner.TAG, "发送消息 isWritable() =true");

                return;
            }
            LogUtil.info2(owner.TAG, "发送消息 isWritable() = false");

            return;
        }
        throw new AssertionError();
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        checkWritable(future);
    }
}
