package com.norvedor.g1app.data;

/**
 * 订单时间: 服务器返回的 java.util.Date 对象 {"time": 毫秒} (order_time, expire_time)
 */
public class DataTime {
    /**
     * Milliseconds; 0 when the key is absent, which reads as the epoch.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
