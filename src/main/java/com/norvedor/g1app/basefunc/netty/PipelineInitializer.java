/*
 * Builds the pipeline of each new client channel: decoder, encoder, and an IdleStateHandler that
 * fires after 120 seconds without reads or without writes. HeartbeatHandler and CarChannelHandler
 * follow it and so receive its idle events. New handler instances are created for every channel.
 */
package com.norvedor.g1app.basefunc.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.timeout.IdleStateHandler;

class PipelineInitializer extends ChannelInitializer<Channel> {
    final NettyClient owner;
    PipelineInitializer(NettyClient owner1){
        owner= owner1;
    }
    @Override
    protected void initChannel(Channel ch) {

        ChannelPipeline pipeline = ch.pipeline();
        // 添加解码
        pipeline.addLast("decoder", new MessageDecoder());
        // 添加编码器
        pipeline.addLast("encoder", new MessageEncoder());
        // 添加心跳
        pipeline.addLast("idleStateHandler", new IdleStateHandler(120, 120, 0));

        pipeline.addLast("HeartbeatHandler", new HeartbeatHandler());
        pipeline.addLast("handler", new CarChannelHandler(owner.context));

    }
}
