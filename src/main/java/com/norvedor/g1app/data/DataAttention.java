/*
 * Serializable holder for one entry in a follow or fan list, with ten string fields and a plain
 * getter and setter for each. The last three start as empty strings and the rest start null, so
 * code reading logo or name must allow for null. serialVersionUID is fixed at 1, so saved forms
 * stay readable while the fields stay the same.
 */
package com.norvedor.g1app.data;

import java.io.Serializable;

/**
 * 关注/粉丝 对象
 *
 */

public class DataAttention implements Serializable {
    private static final long serialVersionUID = 1L;
    private String logo;
    private String index;
    private String name;
    private String sortLetters;
    /**
     * Kept as a string, not a boolean; its values are not fixed here.
     */
    private String isAttention;
    private String UserLogo;
    private String pubUserId;
    private String mAttentionID="";
    private String mNickName="";
    private String mSignature="";


    public String getIndex() {
        return index;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPubUserId() {
        return pubUserId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getUserLogo() {
        return UserLogo;
    }

    public String getmAttentionID() {
        return mAttentionID;
    }

    public String getmNickName() {
        return mNickName;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPubUserId(String pubUserId) {
        this.pubUserId = pubUserId;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * The field is named UserLogo with a capital U, which is why the parameter userLogo does not
     * hide it and no "this." is needed.
     */
    public void setUserLogo(String userLogo) {
        UserLogo = userLogo;
    }

    public void setmAttentionID(String mAttentionID) {
        this.mAttentionID = mAttentionID;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }
}
