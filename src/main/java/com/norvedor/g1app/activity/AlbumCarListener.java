/*
 * Forwards list gestures to ActAlbumCar: a pull-to-refresh reloads the first page, and a request
 * for more rows loads the next page.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.view.AlbumCarActionListener;

class AlbumCarListener implements AlbumCarActionListener {
    final ActAlbumCar actAlbumCar;

    AlbumCarListener(ActAlbumCar actAlbumCar) {
        this.actAlbumCar = actAlbumCar;
    }
    @Override
    public void onRefresh() {
        actAlbumCar.reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        actAlbumCar.loadMore();
    }
}
