package com.norvedor.g1app.data;

/**
 * 消息发布时间: 服务器返回的 java.util.Date 对象 {"time": 毫秒} (pub_time)
 */
public class DataDate {
    /**
     * Milliseconds, usable with new Date(time); 0 when the key is absent.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
