/*
 * Handles the back key on the download dialog. While isEditMode is false it asks the activity for
 * an action dialog; once a download has succeeded it dismisses the download dialog.
 */
package com.norvedor.g1app.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlbumKeyListener implements DialogInterface.OnKeyListener{
    private final ActAlbumCar albumCar;

    AlbumKeyListener(ActAlbumCar actAlbumCar) {
        this.albumCar = actAlbumCar;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!albumCar.isEditMode) {
                albumCar.showActionDialog();
            } else {
                albumCar.dismissDownloadDialog();
            }
            return true;
        } else {
            return false;
        }
    }
}
