/*
 * Replacement for com.lidroid.xutils.exception.HttpException (xUtils 2, not served by any
 * registry): why a request failed, an HTTP status or an I/O error.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
