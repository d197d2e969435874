/*
 * Worker thread that downloads one DataDownload URL over HttpURLConnection into its directory and
 * file name. It reports to the service's handler through a shared DownloadState: first the content
 * length (code 2), then progress (code 1) at most every 500 ms, and finally success (3) or failure
 * (4). An IDownLoad listener, looked up by URL at construction, gets start and per-chunk
 * callbacks. Cancellation is cooperative: setCancelled sets a flag that is checked once per
 * 1024-byte chunk.
 */
package com.norvedor.g1app.func;

import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 */
class DownloadThread extends Thread {
    private DataDownload download;                    //下载的文件信息
    NotificationCompat.Builder notificationBuilder;        //下载的notification信息
    private int notifyId;    //notificationid
    private boolean cancelled = false;            //是否被取消下载了，默认为false
    private boolean started = false;
    private DownloadState downloadState;
    DownLoadServices.IDownLoad listener;

    final DownLoadServices service;

    public DownloadThread(DownLoadServices service, DataDownload download, int id, NotificationCompat.Builder notificationBuilder) {
        this.service = service;
        this.download = download;
        this.notifyId = id;
        this.notificationBuilder = notificationBuilder;
        this.downloadState = new DownloadState(service);
        downloadState.setDownload(this.download);
        downloadState.setNotificationBuilder(this.notificationBuilder);
        downloadState.setNotifyId(this.notifyId);
        // The listener is captured once here, so a callback registered for this URL after
        // construction is not used by run.
        listener = this.service.findCallback(download.getmDownloadUrl());
    }

    public int getNotifyId() {
        return this.notifyId;
    }

    /**
     * Writes both this thread's flag and the shared state. The loop then ends after the current
     * chunk, and the handler stops refreshing progress.
     */
    public void setCancelled(boolean cance) {
        this.cancelled = cance;
        downloadState.setCancelled(cance);
    }

    public DataDownload getDownload() {
        return this.download;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public DownloadState getDownloadState() {
        return this.downloadState;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void run() {
        try {
            // 判断SD卡是否已挂载
            String storageState = Environment.getExternalStorageState();
            // When external storage is not mounted, run ends without posting any message or
            // calling the listener.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                if (TextUtils.isEmpty(download.getmDownloadUrl())) {
                    LogUtil.info2(service.tag, "DownloadApkThread 下载路径不存在");
                    return;
                }
                URL url = new URL(download.getmDownloadUrl());
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                LogUtil.info2(service.tag, "length:" + length);
                // getContentLength returns -1 when the server sends no length. That and 0 take the
                // failure branch, which notifies the listener and posts code 4.
                if (length > 0) {
                    downloadState.setTotalBytes(length);
                    service.handler.sendMessage(service.handler.obtainMessage(2, downloadState));
                    service.startWorker();
                    //通知开始下载
                    if (listener != null) {
                        listener.onDownLoadStart(length);
                    }
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    LogUtil.info2(service.tag, "下载文件地址=" + download.getmDirectory());
                    File file = new File(download.getmDirectory());
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    LogUtil.info2(service.tag, "file.exists()=" + file.exists());
                    LogUtil.info2(service.tag, "下载文件名=" + download.getmName());
                    File apkFile = new File(download.getmDirectory(), download.getmName());
                    LogUtil.info2(service.tag, "apkFile.exists()=" + apkFile.exists());
                    if (apkFile.exists()) {
                        LogUtil.info2(service.tag, "下载文件存在，删除");
                        apkFile.delete();
                    }

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    int numread = 0;

                    long notifyUptime = 0;
                    do {
                        numread = is.read(buf);
                        // read returns -1 at end of stream, and Math.max keeps that from lowering
                        // the byte count.
                        count += Math.max(numread, 0);
                        // 计算进度条位置
                        int progress = (int) (((float) count / length) * 100);
                        if (listener != null)
                            listener.onDownLoad(count, length);
                        // Progress uses float division and then truncates. For example, 512000 of
                        // 1024000 bytes gives 50, and 999 of 1000 gives 99, not 100.
                        downloadState.setProgress(progress);
                        // A non-positive read ends the download. Fewer bytes than the reported
                        // length posts code 4, otherwise code 3. For example, 900 of 1000 bytes
                        // counts as failure.
                        if (numread <= 0) {
                            // 下载完成
                            service.handler.sendMessage(service.handler.obtainMessage(count < length ? 4 : 3, downloadState));
                            break;
                        } else {                //每500毫秒更新一次
                            long nowTime = System.currentTimeMillis();
                            // Throttles refresh messages to one per 500 ms. Because notifyUptime
                            // starts at 0, the first chunk always posts one.
                            if (nowTime - notifyUptime > 500) {
                                notifyUptime = nowTime;
                                if (!cancelled) {
                                    service.handler.sendMessage(service.handler.obtainMessage(1, downloadState));
                                }
                            }
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelled);// 点击取消就停止下载.
                    // Reached after the end-of-stream break or after cancellation. In either case
                    // a short count reports failure to the listener.
                    LogUtil.info2(service.tag, "线程 " + download.getmDownloadUrl() + " 已停止下载. " + downloadState.getProgress());
                    if (count < length) {
                        service.notifyFailure(listener);
                    }
                    fos.close();
                    is.close();
                } else {
                    service.notifyFailure(listener);
                    service.handler.sendMessage(service.handler.obtainMessage(4, downloadState));
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only printed, and no message reaches the handler or the listener.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.information(service.tag, "下载失败:" + e.toString());
            // Any other exception, including I/O errors mid-transfer, posts code 4 so the handler
            // can report the failure and clean up the task.
            service.handler.sendMessage(service.handler.obtainMessage(4, downloadState));
        }
    }

    @Override
    public synchronized void start() {
        // started is set before the thread begins, so isStarted is true as soon as start returns.
        started = true;
        super.start();
    }
}
