/*
 * Dialog callback for the album where only the right button acts, deleting the photos described by
 * the buffer fixed at construction; sure and left do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.DialogCallback;

class AlbumShareDialogCallback implements DialogCallback {

    final ActAlbumXList albumList;
    final StringBuffer buffer;

    AlbumShareDialogCallback(ActAlbumXList albumList, StringBuffer buffer) {
        this.albumList = albumList;
        this.buffer = buffer;
    }

    @Override
    public void onSure() {

    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        albumList.deletePhotos(buffer);
    }
}
