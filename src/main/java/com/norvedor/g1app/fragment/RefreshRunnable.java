/*
 * Shows the settings dot on the main screen; it is posted to the UI thread by UiCallbackListener
 * and reaches the screen through that listener's field.
 */
package com.norvedor.g1app.fragment;

class RefreshRunnable implements Runnable {
    final UiCallbackListener callback;

    RefreshRunnable(UiCallbackListener listener) {
        callback = listener;
    }

    public void run() {
        ((FrgActMain) callback.activity.activity).setSettingDotVisible(true);
    }
}
