/*
 * Handler that turns messages from download threads into notification updates and task bookkeeping
 * on its own thread. Each message carries a DownloadState in obj and a code in what: 1 progress, 2
 * file size, 3 success, 4 failure. Downloads whose directory equals DataCommon.Temp_Video_Path
 * skip the notification updates and the failure toast. On success or failure the URL's callback is
 * told and the task is removed by URL.
 */
package com.norvedor.g1app.func;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDownload;

/**
 * 处理下载消息队列
 */
class DownloadHandler extends Handler {
    final DownLoadServices service;
    DownloadHandler(DownLoadServices service) {
        this.service = service;
    }
    @Override
    public void handleMessage(final android.os.Message msg) {
        if(msg.obj==null)
            return;
        DownloadState state = (DownloadState) msg.obj;
        // A state without a notification builder is dropped for every code, including 3 and 4, so
        // no callback or task cleanup happens for it here.
        if (state == null || state.getNotificationBuilder() == null) {
            return;
        }
        switch (msg.what) {
            case 1:        //刷新进度
                if (!state.isCancelled() &&
                        state.getDownload() != null && !DataCommon.Temp_Video_Path.equals(state.getDownload().getmDirectory())) {
                    // The thread already supplies a 0-100 percentage, so the bar maximum is fixed
                    // at 100 and the bar is determinate.
                    state.getNotificationBuilder().setProgress(100, state.getProgress(), false);
                    service.notificationManager.notify(state.getNotifyId(), state.getNotificationBuilder().build());
                }
                break;
            case 2:        //更新文件大小
                if (state.getDownload() != null && !DataCommon.Temp_Video_Path.equals(state.getDownload().getmDirectory())) {
                    // The title becomes the file_size_pre string resource, filled with the total
                    // size formatted by service.formatMegabytes.
                    state.getNotificationBuilder().setContentTitle(service.getApplicationContext().getResources().getString(R.string.file_size_pre, service.formatMegabytes(state.getTotalBytes())));
                    service.notificationManager.notify(state.getNotifyId(), state.getNotificationBuilder().build());
                }
                break;
            case 3:
                DataDownload down = state.getDownload();
                if (down != null) {
                    LogUtil.info2(service.tag, "下载:" + down.getmDownloadUrl() + "成功");
                    DownLoadServices.IDownLoad temp = service.findCallback(down.getmDownloadUrl());
                    if (temp != null) {
                        temp.onDownLoadFinished(new File(down.getmDirectory(), down.getmName()).getAbsolutePath());
                        // The callback is unregistered right after it is notified, so each
                        // registration gets at most one finish call from this path.
                        DownLoadServices.removeCallback(temp);
                    }
                    service.removeFirstTask(down.getmDownloadUrl());
                    LogUtil.info2(service.tag, "下载完成");

                    // Files saved outside the temp-video and root directories get a toast and a
                    // media-scanner broadcast. Temp and root downloads finish silently.
                    if (!DataCommon.Temp_Video_Path.equals(state.getDownload().getmDirectory()) &&
                            !DataCommon.Root_Path.equals(state.getDownload().getmDirectory())) {
                        AppUtils.showShortToast(service.getApplicationContext(), "已更新到相册");
                        // The scan URI joins directory and name with no separator, so it names the
                        // file only when the directory string ends with a slash.
                        service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + down.getmDirectory() + down.getmName())));
                    }
                }
                break;
            case 4:
                if (state.getDownload() != null && !DataCommon.Temp_Video_Path.equals(state.getDownload().getmDirectory())) {
                    AppUtils.showShortToast(service.getApplicationContext(), "网络异常，下载失败");
                }
                LogUtil.info2(service.tag, "网络异常，下载失败了");
                if (state.getDownload() != null) {
                    String path = state.getDownload().getmDownloadUrl();
                    // The failure callback runs first, then the download's file is deleted, then
                    // the task keyed by this URL is removed.
                    service.failByPath(path);    //回调失败
                    service.deleteVideoFile(state.getDownload());
                    service.removeFirstTask(path);    //清除对应path的任务

                }
                break;
        }
    }
}
