/*
 * Opens the photo popup on long press; returning false reports the long click as not consumed.
 */
package com.norvedor.g1app.basefunc;

import android.view.View;

class PopupLongClickListener implements View.OnLongClickListener {
    final PhotoPopupHelper popup;
    
    PopupLongClickListener(PhotoPopupHelper popup) {
        this.popup = popup;
    }
    
    @Override
    public boolean onLongClick(View v) {
        popup.showPopup();
        return false;
    }
}
