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
 * Frames are text ending in "#@#". Text after the last delimiter is held per channel until a
 * later chunk completes it.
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
        // A UTF-8 character cut at the chunk end stays unread; the next chunk completes it.
        int n = in.readableBytes(), i = n - 1;
        while (i > 0 && n - i < 4 && (in.getByte(in.readerIndex() + i) & 0xC0) == 0x80) i--;
        int lead = in.getByte(in.readerIndex() + i) & 0xFF;
        if (i + (lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1) > n) n = i;
        bytes = new byte[n];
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

        // A chunk not ending in "#@#" is appended to the pending text; the complete frames in it go
        // out now and only the unfinished tail waits.
        if (!sb.toString().endsWith("#@#")) {
            in.resetReaderIndex(); // 处理粘包 半包问题
            String data = pendingBuffers.get(hash);
            data = (data==null ? "" : data);
            data += String.valueOf(sb);
            int end = data.lastIndexOf("#@#");
            if (end >= 0) {
                for (String c : data.substring(0, end).split("#@#")) {
                    out.add(c);
                }
                data = data.substring(end + 3);
            }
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
