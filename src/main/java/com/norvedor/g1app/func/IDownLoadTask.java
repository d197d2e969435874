package com.norvedor.g1app.func;

/**
 * Run by a download once the file length is known: starts the head of the queue if it has not
 * started yet; a head that is already running is left alone.
 */
class IDownLoadTask implements Runnable {

    final DownLoadServices service;

    IDownLoadTask(DownLoadServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startNextTask();
    }
}
