/*
 * Broadcast receiver tied to one DownLoadServices instance. On the "download_cancle" action it
 * logs the path and notification-id extras, then asks the service to cancel the download for that
 * path.
 */
package com.norvedor.g1app.func;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;

class DownloadCancelReceiver extends BroadcastReceiver {
    final DownLoadServices service;
    DownloadCancelReceiver(DownLoadServices service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("download_cancle")) {
            LogUtil.info2(service.tag, "收到下载取消广播"
                    + intent.getStringExtra("path")
                    + " "
                    + intent.getStringExtra("DataCommon.NOTIFICATION_ID"));
            // The path extra is the key for cancellation and is passed on as is, so a missing
            // extra reaches requestCancel as null.
            String path = intent.getStringExtra("path");
            //取消任务
            DownLoadServices.requestCancel(service.getApplicationContext(), path);
        }
    }
}
