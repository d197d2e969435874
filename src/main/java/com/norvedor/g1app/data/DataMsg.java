package com.norvedor.g1app.data;

/**
 * 圈子消息 (getMessageCircle 返回的 data[] 一项, 由 Gson 解析): 所属圈子, 发消息人的昵称和内容
 */
public class DataMsg {
    /**
     * Fields default to "" so missing keys read as blank text, not null.
     */
    private String circleInfoId = "";
    private String nickName = "";
    private String content = "";

    public String getCircleInfoId() {
        return circleInfoId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getmContent() {
        return content;
    }
}
