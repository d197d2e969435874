/*
 * Restores full window opacity whenever the picture popup closes, undoing the 0.8 dim that
 * showPopup applies.
 */
package com.norvedor.g1app.basefunc;

import android.widget.PopupWindow;

class PicOperaDismissListener implements PopupWindow.OnDismissListener {
    final PicOperaPopup owner;

    PicOperaDismissListener(PicOperaPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.setWindowAlpha(1.0f);
    }
}
