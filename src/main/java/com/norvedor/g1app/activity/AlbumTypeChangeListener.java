/*
 * Switches the album between videos (left button, mediaType 1) and images (right button, mediaType
 * 2). Either switch leaves lock mode, stops list loading, resets to page 1 and empties both
 * videoList and the adapter. It then refreshes the action bar and shows a loading message before
 * starting the load for the new type.
 */
package com.norvedor.g1app.activity;

import android.widget.RadioGroup;

import com.norvedor.g1app.R;

class AlbumTypeChangeListener implements RadioGroup.OnCheckedChangeListener{
    private final ActAlbumCar albumCar;

    AlbumTypeChangeListener(ActAlbumCar actAlbumCar) {
        this.albumCar = actAlbumCar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_title_left) {
            albumCar.isLocking = false;
            albumCar.stopListLoading();
            albumCar.mediaType = 1;
            // With pageIndex at 1, AlbumMessageHandler clears the list again when the first page
            // of the new type arrives, so nothing from the old type stays.
            albumCar.pageIndex = 1;
            albumCar.videoList.clear();
            albumCar.albumAdapter.clearData();
            albumCar.sendRefreshMessage();
            albumCar.showLoadingMessage("正在获取视频列表");

            albumCar.loadLocalVideos();
        } else if (checkedId == R.id.rb_title_right) {
            albumCar.isLocking = false;
            albumCar.stopListLoading();
            albumCar.mediaType = 2;
            albumCar.pageIndex = 1;
            albumCar.videoList.clear();
            albumCar.showLoadingMessage("正在获取图片列表");
            albumCar.sendRefreshMessage();
            albumCar.albumAdapter.clearData();

            albumCar.loadRemoteVideos();
        }
    }
}
