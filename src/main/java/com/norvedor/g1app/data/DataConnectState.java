package com.norvedor.g1app.data;

/**
 * 连接状态事件: the text of the car link state ("已连接设备", "正在连接", "未连接设备"...).
 */
public class DataConnectState {

    /**
     * Null until set; the text itself is the state, and there is no code.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
