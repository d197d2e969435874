/*
 * Callback pair that reports a parsed SMS reply as success or failure.
 */
package com.norvedor.g1app.basefunc;

/**
 * 短信解析返回回调
 */
public interface SmsResultCallback {

    void onSmsSuccess(String response);

    void onSmsFailure(String response);
}
