/*
 * On a long press in the album detail screen, opens the share menu popup if the menu exists.
 */
package com.norvedor.g1app.activity;

import android.view.View;

/**
 * @desc : 相册详细页长按时发生效果
 */
class PhotoLongClickListener implements View.OnLongClickListener{

    final ActPhotosDetails details;

    PhotoLongClickListener (ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public boolean onLongClick(View view) {
        if (details.shareMenu != null) {
            details.shareMenu.showPopup();
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
