/*
 * Appends the "#@#" delimiter to each message's toString() text and writes it as bytes in the
 * platform charset, matching the framing that StreamDecoder expects.
 */
package com.norvedor.g1app.basefunc.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class StreamEncoder extends MessageToByteEncoder<Object> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        String body = msg.toString() + "#@#";
        out.writeBytes(body.getBytes());
    }
}
