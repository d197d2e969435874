/*
 * Callback for the three buttons of UpgradeDialogView, called after the dialog has been dismissed.
 */
package com.norvedor.g1app.basefunc;

public interface DialogCallback {
	void onLeft();
	void onSure();
	void onRight();
}
