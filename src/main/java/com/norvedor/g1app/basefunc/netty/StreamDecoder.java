/*
 * Netty decoder that turns text ending in the "#@#" delimiter into separate string messages. Each
 * call copies every readable byte into a string using the platform charset. If that text does not
 * yet end with the delimiter, the read is undone and the bytes wait for more input. Otherwise the
 * text is split on the delimiter and each piece is passed on.
 */
package com.norvedor.g1app.basefunc.netty;

import android.text.TextUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class StreamDecoder extends ByteToMessageDecoder {

    private static Logger logger = Logger.getLogger(StreamDecoder.class);
    Map<Integer, String> map = new HashMap<Integer, String>();

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        int code = ctx.channel().hashCode();
        // Marked so that an incomplete frame can be rewound and decoded again once more bytes
        // arrive.
        in.markReaderIndex();
        byte[] dataBytes = new byte[in.readableBytes()];
        in.readBytes(dataBytes);
        String data = new String(dataBytes);
        if (TextUtils.isEmpty(data)) {
            logger.error("error: content is null or empty.");
            return;
        }
        if (!data.toString().endsWith("#@#")) {
            in.resetReaderIndex();
            logger.error("data: " + data);
            return;
        } else {
            String pre = map.get(code);
            if (pre == null) {
                pre = "";
            }
            data = pre + data;
            logger.info("content:" + data);
            map.remove(code);
            // split drops trailing empty strings, so "a#@#b#@#" yields just "a" and "b".
            String[] arrs = data.split("#@#");
            for (String content : arrs) {
                out.add(content);
            }
        }
    }
}
