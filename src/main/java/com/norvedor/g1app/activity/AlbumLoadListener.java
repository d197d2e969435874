/*
 * Dialog callback whose only action is the right button, which cancels the current download. The
 * other two buttons do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;

class AlbumLoadListener implements DialogCallback{
    private final ActAlbumCar albumCar;

    AlbumLoadListener(ActAlbumCar actAlbumCar) {
        this.albumCar = actAlbumCar;
    }

    @Override
    public void onSure() {

    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        albumCar.cancelDownload();
    }
}
