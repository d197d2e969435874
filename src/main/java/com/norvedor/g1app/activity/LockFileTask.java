/*
 * Sends a lock request for one file name to the camera's lockfile endpoint and passes the reply to
 * LockResponseListener. The lock flag is not sent to the camera.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.func.NetUtils;

class LockFileTask implements Runnable {
    final ActAlbumCar albumCar;
    final String fileName;

    /**
     * Decides whether LockResponseListener posts the result to uiHandler. When it is false, the
     * request still runs but produces only log lines.
     */
    final boolean lock;
    LockFileTask(ActAlbumCar albumCar, String fileName, boolean lock) {
        this.albumCar = albumCar;
        this.fileName = fileName;
        this.lock = lock;

    }

    @Override
    public void run() {

        String url = "http://" + AppBmap.getInstance().getCameraHost() + ":8080/lockfile?";

        NetUtils.requestUrlWithCallback(url, "filename=" + fileName,
                new LockResponseListener(this));
    }
}
