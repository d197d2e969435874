/*
 * Replacement for com.lidroid.xutils.http.client.HttpRequest (xUtils 2, not served by any
 * registry): only its HttpMethod enum is used.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
