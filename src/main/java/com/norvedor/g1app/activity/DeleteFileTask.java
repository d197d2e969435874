/*
 * Sends one delete request for a file name to the camera's HTTP server on port 8080. The endpoint
 * follows the activity's current mediaType: deletefile for 1 and deleteimgfile for 2. The reply
 * goes to DeleteResponseListener, which reads fileName and the activity back through this task.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.application.AppBmap;

import com.norvedor.g1app.func.NetUtils;

class DeleteFileTask implements Runnable {
    final ActAlbumCar albumCar;
    final String fileName;

    DeleteFileTask(ActAlbumCar albumCar, String fileName) {
        this.albumCar = albumCar;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // A mediaType other than 1 or 2 leaves url empty, and the request is still made with it.
        String url = "";
        if (albumCar.mediaType == 1) {
            url = "http://" + AppBmap.getInstance().getCameraHost() + ":8080/deletefile?";
        } else if (albumCar.mediaType == 2) {
            url = "http://" + AppBmap.getInstance().getCameraHost() + ":8080/deleteimgfile?";
        }
        NetUtils.requestUrlWithCallback(url, "filename=" + fileName,
                new DeleteResponseListener(this));
    }
}
