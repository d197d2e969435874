/*
 * Handles a successful photo deletion by dropping each photo selected in ShareState from the album
 * list, regrouping by date, clearing the selection and handing the result to the adapter; errors
 * are ignored.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.share.ShareState;

class AlbumDeleteCallback implements ResultCallback{
    final ActAlbumXList albumList;

    AlbumDeleteCallback(ActAlbumXList albumList) {
        this.albumList = albumList;
    }

    @Override
    public void onSuccess(String result) {
        albumList.notifyHandler();

        // Removal reads the shared selection, so it must run before the clear below.
        for (int i = 0; i < ShareState.albumList.size(); i++) {
            albumList.albumList.remove( ShareState.albumList.get(i));
        }
        albumList.groupByDate();
        ShareState.albumList.clear();
        albumList.adapter.setData(albumList.albumList, albumList.sectionHeaderMap);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onNetworkError(String errror) {

    }
}
