package com.norvedor.g1app.basefunc.netty;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frames are text ending in "#@#". Text is held per channel until a chunk ends with the delimiter.
 */
public class MessageDecoder extends ByteToMessageDecoder {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Keyed by channel hashCode. An entry is removed once a chunk ending in "#@#" completes it.
     */
    Map<Integer, String> pendingBuffers = new HashMap<>();

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {

        int hash = ctx.channel().hashCode();
        byte[] bytes;
        bytes = new byte[in.readableBytes()];
        in.readBytes(bytes);
        // Decodes with the platform default charset, matching the getBytes() in MessageEncoder.
        String content = new String(bytes);


        if (TextUtils.isEmpty(content)) {
            LogUtil.error2(tag, "error: content is null or empty.");
            return;
        }


        in.markReaderIndex();

        StringBuilder sb = new StringBuilder();
        sb.append(content);

        // A chunk not ending in "#@#" is appended to the pending text, and nothing is emitted yet.
        if (!sb.toString().endsWith("#@#")) {
            in.resetReaderIndex(); // 处理粘包 半包问题
            String data = pendingBuffers.get(hash);
            data = (data==null ? "" : data);
            data += String.valueOf(sb);
            pendingBuffers.put(hash, data);
            LogUtil.error2(tag, "data: " + data);
            return;
        }

        String data = pendingBuffers.get(hash);
        data = (data==null ? "" : data);
        data += String.valueOf(sb);
        LogUtil.info2(tag, "content:" + data);
        pendingBuffers.remove(hash);

        //将粘在一起的消息拆开。
        String contentArray[] = data.split("#@#");
        for (String c : contentArray) {
            out.add(c);
        }
    }
}
