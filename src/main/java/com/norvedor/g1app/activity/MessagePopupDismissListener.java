/*
 * Sets the message screen's window alpha back to 1 whenever the popup is dismissed, however it was
 * closed.
 */
package com.norvedor.g1app.activity;

import android.widget.PopupWindow;

class MessagePopupDismissListener implements PopupWindow.OnDismissListener {

    final ActMessage message;

    MessagePopupDismissListener(ActMessage context) {
        this.message = context;
    }

    @Override
    public void onDismiss() {
        message.setWindowAlpha(1f);
    }


}
