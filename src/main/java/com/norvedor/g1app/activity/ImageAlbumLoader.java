/*
 * Requests page pageIndex of the camera's photoserver list on port 8080 and has the result
 * delivered to workHandler, tagged with type 2.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.NetUtils;

/**
 * 获取图片列表的线程
 */
class ImageAlbumLoader implements Runnable {
    private final ActAlbumCar albumCar;

    ImageAlbumLoader(ActAlbumCar actAlbumCar) {
        this.albumCar = actAlbumCar;
    }

    @Override
    public void run() {
        // albumType is set before the request, so AlbumMessageHandler drops a late reply from an
        // earlier video request whose arg1 is 1.
        albumCar.workHandler.setAlbumType(2);
        LogUtil.information(albumCar.tag, albumCar.tag + "_getImageAlbum page:" + albumCar.pageIndex);
        NetUtils.getWithHandler("http://" + AppBmap.getInstance().getCameraHost() + ":8080/photoserver?", "filepage=" + albumCar.pageIndex,
                albumCar.workHandler, 2);
    }
}
