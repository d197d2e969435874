/*
 * Receives the check outcome on the executor thread, not the UI thread.
 */
package com.norvedor.g1app.basefunc;

public interface UpdateCheckCallback {
    void onCheckFinished(boolean hasNewVersion);
}
