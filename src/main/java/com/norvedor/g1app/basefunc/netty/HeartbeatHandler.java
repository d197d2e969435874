/*
 * Keeps a Netty connection alive and notices a silent peer from idle events. Any inbound read
 * clears the missed-read count, and each reader-idle event raises it; once three have passed with
 * no read, the next reader-idle event closes the channel. A writer-idle event sends a heartbeat
 * text made from the stored car IMEI.
 */
package com.norvedor.g1app.basefunc.netty;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartbeatHandler extends ChannelDuplexHandler {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Count of reader-idle events in a row with no read between them.
     */
    int missedPings = 0;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        if (missedPings > 0) {
            LogUtil.info2(tag, " unRecPingTimes ...............= " + missedPings);
        }
        // The count is cleared before the message is passed on, so any inbound data counts as a
        // sign of life, heartbeat reply or not.
        missedPings = 0;
        super.channelRead(ctx, msg);

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {

        LogUtil.info2(tag, "IdleState.userEventTriggered:");

        // The text is built on every user event, including events that are not idle events and so
        // never use it.
        String pingMessage = SharePreferUtil.getString2(AppBmap.getInstance().getApplicationContext(), "shareprefer_main", "car_imei") + "_app_heartbeat";

        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;

            if (e.state() == IdleState.READER_IDLE) {
                // Example: reads stop, and idle events one to three raise the count from 0 to 3;
                // the fourth finds 3 and closes the channel.
                if (missedPings >= 3) {
                    LogUtil.info2(tag, "重连掉线关闭IdleState.READER_IDLE:" + missedPings);
                    ctx.channel().close();
                } else {
                    missedPings++;

                    LogUtil.info2(tag, "IdleState.READER_IDLE:" + missedPings);
                }
            } else if (e.state() == IdleState.WRITER_IDLE) {
                LogUtil.info2(tag, "IdleState.WRITER_IDLE:" + pingMessage);
                // sync() blocks until the write finishes and rethrows its failure, so a failed
                // heartbeat surfaces as an exception from this handler.
                ctx.writeAndFlush(pingMessage).sync();
            } else if (e.state() == IdleState.ALL_IDLE) {
            }

        }


    }


}
