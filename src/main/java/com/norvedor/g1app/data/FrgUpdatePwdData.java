/*
 * Result event that adds a Wi-Fi name and password to the common code, state, message and result;
 * both start as null.
 */
package com.norvedor.g1app.data;

/**
 * WIFI名称和密码 (4010) or the result of changing them (4011).
 */
public class FrgUpdatePwdData extends ResultData {

    private String name;
    private String pwd;

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
