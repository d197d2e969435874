/*
 * Holds a message text that getMessager returns trimmed; reading it before any set throws
 * NullPointerException.
 */
package com.norvedor.g1app.data;

public class CodeData {

    private String messager;

    public String getMessager() {
        return  messager.trim();
    }

    public void setMessager(String messager) {
        this.messager = messager;
    }
}
