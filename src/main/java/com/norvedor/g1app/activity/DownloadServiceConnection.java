/*
 * Tracks the binding to the download service for NewVideoViewPlayingActivity. The returned binder
 * is stored in downloadManager while connected and cleared to null on disconnect.
 */
package com.norvedor.g1app.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {
    final NewVideoViewPlayingActivity activity;

    DownloadServiceConnection(NewVideoViewPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.information(activity.tag, "下载服务绑定完成");
        // The cast requires the service to return a DownloadBinder; any other binder type throws
        // ClassCastException here.
        activity.downloadManager = (DownloadBinder) iBinder;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.downloadManager = null;
    }
}
