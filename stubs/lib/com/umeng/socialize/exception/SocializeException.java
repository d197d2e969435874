/*
 * Stand-in for com.umeng.socialize.exception.SocializeException (Umeng social SDK, not served by
 * any registry): the error handed to UMAuthListener.onError.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
