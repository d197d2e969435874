/*
 * Replacement for com.lidroid.xutils.http.ResponseInfo (xUtils 2, not served by any registry):
 * the result of a request, the response text or the downloaded file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
