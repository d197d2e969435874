/*
 * Frames each outbound object as its toString() text followed by "#@#", the delimiter that
 * MessageDecoder splits on.
 */
package com.norvedor.g1app.basefunc.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class MessageEncoder extends MessageToByteEncoder<Object> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Object o, ByteBuf byteBuf) {

        String str = o.toString() + "#@#";
        // getBytes() uses the platform default charset.
        byteBuf.writeBytes(str.getBytes());
    }

}
