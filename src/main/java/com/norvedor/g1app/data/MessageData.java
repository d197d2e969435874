package com.norvedor.g1app.data;

import java.util.List;

/**
 * 消息列表返回: the "data" array of the reply.
 */
public class MessageData extends ResultData {

    /**
     * Null when the reply has no data array.
     */
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }
}
