/*
 * Mutable record shared between a DownloadThread, which writes the size, progress and cancel flag,
 * and DownloadHandler, which reads them when a message carrying this object arrives. Its fields
 * are plain and unsynchronized, so the handler sees whatever values were last written when it
 * runs.
 */
package com.norvedor.g1app.func;

import android.support.v4.app.NotificationCompat;

import com.norvedor.g1app.data.DataDownload;

/**
 * 下载状态
 */
class DownloadState {
    /**
     * This is a percentage from 0 to 100, not a byte count.
     */
    int progress;                //当前下载进度
    long totalBytes;            //总文件大小
    NotificationCompat.Builder notificationBuilder;    //下载的notification信息
    int notifyId;                //notificationid
    /**
     * Set through DownloadThread.setCancelled. Once it is true, the handler stops refreshing the
     * progress bar.
     */
    private boolean cancelled;    //是否被取消下载了
    DataDownload download;
    final DownLoadServices service;

    DownloadState(DownLoadServices service) {
        this.service = service;
        cancelled = false;
    }

    public DataDownload getDownload() {
        return download;
    }

    public void setProgress(int mProgress) {
        progress = mProgress;
    }

    public void setTotalBytes(long mTotalBytes) {
        totalBytes = mTotalBytes;
    }

    public void setNotificationBuilder(NotificationCompat.Builder mNotificationBuilder) {
        notificationBuilder = mNotificationBuilder;
    }

    public void setDownload(DataDownload mDownload) {
        download = mDownload;
    }

    public void setCancelled(boolean cance) {
        this.cancelled = cance;
    }

    public void setNotifyId(int id) {
        notifyId = id;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }
}
