/*
 * When the popup closes, sets the window alpha back to 1f, full opacity, through the helper.
 */
package com.norvedor.g1app.basefunc;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PhotoPopupHelper popup;
    
    PopupDismissListener(PhotoPopupHelper popup) {
        this.popup = popup;
    }
    
    @Override
    public void onDismiss() {
        popup.setWindowAlpha(1f);
    }
}
