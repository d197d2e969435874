package com.norvedor.g1app.basefunc;

/**
 * Called when the loading dialog is cancelled by the user.
 */
public interface OnCancelCallback {

	void onCancelled();
}
