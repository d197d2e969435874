/*
 * Receives the server address found by CarServiceClient, or an error text.
 */
package com.norvedor.g1app.basefunc;

public interface IpCallback {
    void onIpReceived(String ip, int port);
    void onError(String error);
}
