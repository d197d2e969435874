/*
 * Requests page pageIndex of the camera's webserver list on port 8080 and has the result delivered
 * to workHandler, tagged with type 1.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.NetUtils;

/**
 * 获取视频文件列表的线程
 */
class VideoAlbumLoader implements Runnable {
    private final ActAlbumCar albumCar;

    VideoAlbumLoader(ActAlbumCar albumCar) {
        this.albumCar = albumCar;
    }

    @Override
    public void run() {
        // albumType is set before the request, so AlbumMessageHandler drops a late reply from an
        // earlier image request whose arg1 is 2.
        albumCar.workHandler.setAlbumType(1);
        LogUtil.information(albumCar.tag, albumCar.tag + "getVideoAlbum page:" + albumCar.pageIndex);
        NetUtils.getWithHandler("http://" + AppBmap.getInstance().getCameraHost() + ":8080/webserver?", "filepage=" + albumCar.pageIndex,
                albumCar.workHandler, 1);
    }
}
