/*
 * Timeout handler for the storage screen that closes its loading dialog if one is present and
 * still showing.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.TimeoutListener;

class StorageCallback implements TimeoutListener {
    final FrgActStorage storage;

    StorageCallback(FrgActStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onTimeout() {
        // Both checks are needed: the view may not exist yet, and dismissing only when it is
        // showing avoids acting on a dialog already closed.
        if (storage.loadingView != null && storage.loadingView.isShowing()) {
            storage.loadingView.dismiss();
        }
    }
}
