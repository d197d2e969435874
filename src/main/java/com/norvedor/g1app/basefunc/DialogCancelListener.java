/*
 * Routes a cancel of the loading dialog to its owner. The owner's CarServiceClient gets
 * cancelTimeout first, and then the OnCancelCallback runs; either one may be null.
 */
package com.norvedor.g1app.basefunc;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialog owner;

    DialogCancelListener(LoadingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.loadCallback != null) {
            owner.loadCallback.cancelTimeout();
        }
        if (owner.cancelCallback != null) {
            owner.cancelCallback.onCancelled();
        }
    }
}
