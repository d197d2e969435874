/*
 * Routes clicks from the album screen's title button, edit-mode text, action icons and popup menu
 * items to the activity. The menu items set three activity flags (isLocking, isDownloading and
 * isDeleting). AlbumMessageHandler reads these flags on every refresh message to choose which
 * action icon to show. For that reason each menu item sets the flags, switches the adapter into
 * select mode and then sends a refresh before dismissing the popup.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.func.share.ShareState;

/**
 * 监听按钮、图片的点击
 */
class AlbumClickListener implements View.OnClickListener {
    private final ActAlbumCar albumCar;

    AlbumClickListener(ActAlbumCar albumCar) {
        this.albumCar = albumCar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                albumCar.finish();
                break;
            case R.id.tv_album_car_edit_mode:
                albumCar.showMenuPopup(albumCar.editModeText, albumCar.context);
                break;
            case R.id.iv_album_car_download_photo:
                albumCar.downloadSelected();
                break;
            case R.id.iv_album_car_delete_photo:
                albumCar.showDeleteConfirm();
                break;
            case R.id.tv_delete:
                // With isDownloading true, AlbumMessageHandler shows the delete icon. The shared
                // image-name selection is cleared so earlier picks don't carry into this
                // selection.
                albumCar.isLocking = true;
                albumCar.isDownloading = true;
                albumCar.isDeleting = false;
                if (ShareState.imageNames != null) ShareState.imageNames.clear();
                // The adapter is given the same isDownloading value the refresh uses, so the
                // list's select mode matches the icon shown.
                if (albumCar.albumAdapter != null) albumCar.albumAdapter.setSelectMode(true, albumCar.isDownloading);
                albumCar.sendRefreshMessage();
                albumCar.menuPopup.dismiss();
                break;
            case R.id.tv_sddownload_back:
                albumCar.toggleEditMode();
                break;
            case R.id.tv_browse:
                // The browse item hands every flag reset to the activity instead of setting the
                // flags here.
                albumCar.resetState();

                albumCar.menuPopup.dismiss();
                break;
            case R.id.tv_download:
                albumCar.isLocking = true;
                // With isDownloading false, the refresh shows the download icon instead of the
                // delete icon.
                albumCar.isDownloading = false;
                albumCar.isDeleting = false;
                if (albumCar.albumAdapter != null) albumCar.albumAdapter.setSelectMode(true, albumCar.isDownloading);
                albumCar.sendRefreshMessage();
                albumCar.menuPopup.dismiss();
                break;
            default:
                break;
        }
    }

}
