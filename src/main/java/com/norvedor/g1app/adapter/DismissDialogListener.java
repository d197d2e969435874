/*
 * Dialog button handler that only dismisses the dialog, unlike ConfirmDialogListener, which also
 * notifies the ListController.
 */
package com.norvedor.g1app.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
		
		final ListController owner;
		DismissDialogListener(ListController controller) {
			 owner = controller;
      }
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
