/*
 * Dialog button handler that closes the dialog and then tells the owning ListController that the
 * action was confirmed.
 */
package com.norvedor.g1app.adapter;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener{
	
	final ListController owner;
	
	ConfirmDialogListener(ListController controller) {
		 owner = controller;
  }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.onDialogConfirmed();
	}
}
