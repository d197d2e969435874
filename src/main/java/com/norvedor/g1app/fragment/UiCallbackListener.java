/*
 * Receives the update-check result and, on success only, shows the settings dot by posting
 * RefreshRunnable to the UI thread; a failed check changes nothing on screen.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.UpdateCheckCallback;

class UiCallbackListener implements UpdateCheckCallback {
    final FrgActMain activity;

    UiCallbackListener(FrgActMain main) {
        activity = main;
    }

    public void onCheckFinished(boolean success) {
        if (success) {
            // runOnUiThread is required because the check may report from a background thread
            // while the dot is a view.
            activity.activity.runOnUiThread(new RefreshRunnable(this));
        }
    }
}
