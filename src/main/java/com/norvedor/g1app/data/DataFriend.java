/*
 * Holds the reply of a nickname search: a list of users, each with an id, nickname, logo and
 * signature, all read only.
 */
package com.norvedor.g1app.data;

import java.util.List;

/**
 * 按昵称查找用户(getUserAllInfo)的返回: {"data":[...]}
 */
public class DataFriend {
    /**
     * This field has no initializer, so it is null when the reply has no "data" key; callers of
     * getData() must check for that.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Each string starts as "", so a user entry that lacks a key still reads as empty text.
         */
        private String userId = "";
        private String nickName = "";
        private String logo = "";
        private String signature = "";

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogo() {
            return logo;
        }

        public String getSignature() {
            return signature;
        }

        @Override
        public String toString() {
            // Used for logging; it prints all four fields of the user.
            return "Data [userId=" + userId + ", nickName=" + nickName + ", logo=" + logo
                    + ", signature=" + signature + "]";
        }
    }
}
