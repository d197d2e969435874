package com.norvedor.g1app.data;

/**
 * Posted when the car link fails with a connection reset or timeout, so the client reconnects.
 */
public class DataChannelException {
}
