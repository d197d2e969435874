/*
 * Binder given to bound clients so they can ask the download service whether a URL is already
 * queued.
 */
package com.norvedor.g1app.func;

import android.os.Binder;

/** 下载服务绑定类*/
public class DownloadBinder extends Binder {
    final DownLoadServices service;

    public DownloadBinder(DownLoadServices service) {
        this.service = service;
    }
    /**判断一个地址的文件是否正在被加入下载队列*/
    public boolean isDownloading(String url) {
        return service.isTaskQueued(url);
    }
}
