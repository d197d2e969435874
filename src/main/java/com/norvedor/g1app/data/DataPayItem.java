/*
 * Holds one order: its id, times, amount, device imei, pay channel and prepay data from the
 * server. It also has two fields set by the client: type, which marks the kind of list row, and
 * isClosed. Most strings start as "", but the two times do not.
 */
package com.norvedor.g1app.data;

/**
 * 订单 (queryOrder 返回的 data[] 一项). type 0 为列表中的分组标题, 1 为订单行;
 * 服务器不发 type, 所以解析出的订单都是 1. pay_status "1" 为已支付.
 */
public class DataPayItem {
    /**
     * Defaults to 1, so parsed orders count as order rows; a group header row is made by calling
     * setType(0).
     */
    private int type = 1;
    private String order_id = "";
    /**
     * Both order_time and expire_time have no initializer, so they are null when the reply lacks
     * them; check before calling getTime().
     */
    private DataTime order_time;
    private DataTime expire_time;
    private String total_amount = "";
    private String imei = "";
    // "0" 支付宝, "1" 微信
    private String source = "";
    private String nonce_str = "";
    private String prepay_id = "";
    /**
     * Pay status is text: "1" means paid, so compare it with equals, not as a number.
     */
    private String pay_status = "";
    private String url = "";
    private String meals_id = "";
    // 未支付且已过期(交易关闭), 由客户端设置
    private boolean isClosed;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public DataTime getOrder_time() {
        return order_time;
    }

    public DataTime getExpire_time() {
        return expire_time;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getImei() {
        return imei;
    }

    public String getSource() {
        return source;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getUrl() {
        return url;
    }

    public String getMeals_id() {
        return meals_id;
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * This setter is named setIsClosed, while the getter is isClosed().
     */
    public void setIsClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    @Override
    public String toString() {
        // Prints neither the two times nor the nonce, prepay id or url.
        return "DataPayItem{type=" + type + ", order_id=" + order_id + ", total_amount=" + total_amount
                + ", imei=" + imei + ", source=" + source + ", pay_status=" + pay_status
                + ", meals_id=" + meals_id + ", isClosed=" + isClosed + "}";
    }
}
