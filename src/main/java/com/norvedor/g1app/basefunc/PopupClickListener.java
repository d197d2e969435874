/*
 * Routes clicks on the photo popup's save, share and cancel buttons, by view id, to the shared
 * PhotoPopupHelper; other ids are ignored.
 */
package com.norvedor.g1app.basefunc;

import android.view.View;

import com.norvedor.g1app.R;

class PopupClickListener implements View.OnClickListener {
    final PhotoPopupHelper popup;
    
    PopupClickListener(PhotoPopupHelper popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pop_pic_save:
                popup.savePicture();
                break;
            case R.id.btn_pop_pic_share:
                popup.share();
                break;
            case R.id.btn_pop_pic_cancel:
                popup.dismissPopup();
                break;
            
            default:
                break;
        }
    }
}
