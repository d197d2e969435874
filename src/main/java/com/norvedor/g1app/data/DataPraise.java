/*
 * Read-only user who liked a post; every field starts as "", so a missing key reads as empty text.
 */
package com.norvedor.g1app.data;

/**
 * 点赞的用户
 */
public class DataPraise {
    private String userId = "";
    private String nickName = "";
    private String signature = "";
    private String logo = "";

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getLogo() {
        return logo;
    }
}
