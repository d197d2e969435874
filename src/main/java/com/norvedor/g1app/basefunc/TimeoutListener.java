/*
 * Called when a CarServiceClient request's delay passes before cancelTimeout runs.
 */
package com.norvedor.g1app.basefunc;

public interface TimeoutListener {
    public void onTimeout();
}
