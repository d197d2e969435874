/*
 * Runs on the given looper and turns download status messages into notification updates and
 * toasts. It uses the static notification, progress view, notification manager and callbacks map
 * held by DownloadService. For each message, msg.arg1 is the notification id and the key into
 * callbacks.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.norvedor.g1app.R;

import java.io.File;

class DownloadHandler2 extends Handler {
    private Context context;
    final DownloadService service;
    public DownloadHandler2(DownloadService service, Looper looper, Context context) {
        super(looper);
        this.service=service;
        this.context = context;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        // Code 2 finishes a download, 3 refreshes progress, and 0 and 4 show msg.obj as a toast;
        // any other code is ignored.
        switch (msg.what) {
        case 2:// 下载完成！
            Bundle bun = msg.getData();
            // The final 100% text is posted, then the map entry and the notification are removed,
            // and the File in msg.obj goes to onDownloadComplete.
            DownloadService.notification.setLatestEventInfo(service, bun.getString("name") + "下载完成", "100%", null);
            DownloadService.notificationManager.notify(msg.arg1, DownloadService.notification);
            DownloadService.callbacks.remove(msg.arg1);
            DownloadService.notificationManager.cancel(msg.arg1);
            service.onDownloadComplete((File) msg.obj, context);//完成后事件
            break;
        case 3:// 更新进度
            // The stored value for arg1 is shown as a percent, so 42 becomes "42%"; it appears
            // only after notify reposts the notification.
            DownloadService.progressView.setTextViewText(R.id.progress, String.valueOf(DownloadService.callbacks.get(msg.arg1)) + "%");
            DownloadService.notificationManager.notify(msg.arg1, DownloadService.notification);
            break;
        case 0:
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            DownloadService.callbacks.remove(msg.arg1);
            break;
        // Same as case 0, but the notification is also cancelled.
        case 4:
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            DownloadService.callbacks.remove(msg.arg1);
            DownloadService.notificationManager.cancel(msg.arg1);// 取消通知
            break;
        default:
            break;
        }
    }
}
