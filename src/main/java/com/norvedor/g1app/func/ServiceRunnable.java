/*
 * Runnable that, when run, calls FileUtil.clearTempVideos, keeping a reference to its
 * DownLoadServices instance.
 */
package com.norvedor.g1app.func;

import com.norvedor.g1app.basefunc.FileUtil;

/**
 * 服务执行体
 */
class ServiceRunnable implements Runnable {

    final DownLoadServices service;

    ServiceRunnable(DownLoadServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        FileUtil.clearTempVideos();
    }

}
