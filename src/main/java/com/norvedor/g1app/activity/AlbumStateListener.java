/*
 * Dialog callback whose right button deletes the selected items through the activity. The sure and
 * left buttons do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;

class AlbumStateListener implements DialogCallback {
    private final ActAlbumCar albumCar;

    AlbumStateListener(ActAlbumCar albumCar) {
        this.albumCar = albumCar;
    }

    @Override
    public void onSure() {

    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        albumCar.deleteSelected();
    }
}
