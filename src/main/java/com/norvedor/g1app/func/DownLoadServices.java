/*
 * Runs downloads as a started service driven by intents whose "type" extra picks the action: 3
 * queues a DataDownload, 4 cancels, 5 stops the service. Queued work is kept in tasks, and only
 * the head task is launched on the AppBmap executor, so later tasks wait behind it. Callers'
 * IDownLoad callbacks sit in a static list keyed by download URL, looked up when a task fails or
 * is cancelled and removed after use. Each queued task gets a notification whose dismissal
 * broadcasts "download_cancle", which cancelReceiver turns back into a cancel.
 */
package com.norvedor.g1app.func;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDownload;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载服务
 *
 */
public class DownLoadServices extends Service {
    final String tag = this.getClass().getSimpleName();
    private final int maxTasks = 1;
    /**
     * Each entry is a one-pair map from download URL to callback; being static, it is shared with
     * the static helpers that run before the service exists and outlives service instances until a
     * stop clears it.
     */
    static List<Map<String, IDownLoad>> callbacks = new ArrayList();
    /**
     * The head of this list is the running or next task; entries are added at the end and removed
     * from the front.
     */
    private List<DownloadThread> tasks = new ArrayList();
    private int currentTask = 1;
    Handler handler = new DownloadHandler(this);
    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing must be kept or Android
     * reports a leaked receiver.
     */
    private BroadcastReceiver cancelReceiver = new DownloadCancelReceiver(this);

    /**
     * Assigned in onCreate, so any method that posts or cancels notifications must run after the
     * service is created.
     */
    NotificationManager notificationManager;

    /**
     * 下载接口
     *
     */
    public interface IDownLoad extends Serializable
    {
    	/**
    	 * 下载之前
    	 * @param maxSize
    	 */
    	void onDownLoadStart(long maxSize);

    	/**
    	 * 下载
    	 * @param progress
    	 */
    	void onDownLoad(long progress, long maxSize);

    	/**
    	 * 下载结束
    	 * @param file
    	 */
    	void onDownLoadFinished(String file);
    	/**
    	 * 下载失败
    	 */
    	void  onDownLoadFail();
    }

    public DownLoadServices() {
    }

    /**
     * 停止下载服务
     */
    public static void requestStop(Context ctx) {
        // Stop requests go through onStart like the others, and the service stops itself there
        // only when no task is left.
        Intent intent = new Intent(ctx, DownLoadServices.class).setAction("com.norvedor.g1app.func.DownLoadServices");
        intent.putExtra("type", 5);
        ctx.startService(intent);
    }

    /**
     * 将下载添加到服务中，开始下载
     */
    public static void startDownload(Context ctx, DataDownload dataDownload, IDownLoad callback) {
        Intent intent = new Intent(ctx, DownLoadServices.class).setAction("com.norvedor.g1app.func.DownLoadServices");
        intent.putExtra("data", dataDownload);
        intent.putExtra("type", 3);
        // A callback is registered only with a usable URL, since the URL is the key used later to
        // find it; the intent is sent either way.
        if (callback != null && dataDownload != null && !TextUtils.isEmpty(dataDownload.getmDownloadUrl())) {
            registerCallback(dataDownload, callback);
        }
        ctx.startService(intent);
    }

    /**
     * 取消下载
     */
    public static void requestCancel(Context ctx, String path) {
        // An empty path sends nothing, and onStart checks again on its side.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(ctx, DownLoadServices.class).setAction("com.norvedor.g1app.func.DownLoadServices");
            intent.putExtra("type", 4);
            intent.putExtra("path", path);
            ctx.startService(intent);
        }
    }

    /**
     * Duplicate URLs add separate entries, and findCallback returns the first one in list order.
     */
    private static void registerCallback(DataDownload dataDownload, IDownLoad callback) {
        Map<String, IDownLoad> map = new HashMap();
        map.put(dataDownload.getmDownloadUrl(), callback);
        if (callbacks != null) {
            callbacks.add(map);
        }
    }

    /**
     * Reports failure to the given callback and then drops its entry so it is not notified again.
     */
    void notifyFailure(IDownLoad callback) {
        if (callback != null) {
            callback.onDownLoadFail();
            removeCallback(callback);
        }
    }

    // 移除包含该回调的注册项
    static void removeCallback(IDownLoad callback) {
        // Only the first entry holding this callback is removed; the break also avoids skipping an
        // element after remove shifts the indices.
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).containsValue(callback)) {
                callbacks.remove(i);
                break;
            }
        }
    }

    /**
     * Launches the head task only if it has not started yet, so calling this again while it runs
     * does nothing to it. Tasks after the head are not launched here; they wait until
     * removeFirstTask takes the head off and calls this again.
     */
    private void startNextTask() {
        if (tasks != null) {
            if (tasks.size() > 0) {
                LogUtil.info2(tag, "mTasks.get(0).isStarted():"
                        + tasks.get(0).getDownload().getmDownloadUrl() + "  " + tasks.get(0).isStarted()
                        + " " + tasks.get(0).getNotifyId());
                if (!tasks.get(0).isStarted()) {
                    // The started flag is set before execute so a second call in the same pass
                    // cannot submit the same thread twice.
                    tasks.get(0).setStarted(true);
                    AppBmap.getExecutor().execute(tasks.get(0));
                    LogUtil.info2(tag, "mTasks.get(0).getmNotifyId():" + tasks.get(0).getNotifyId());
                    // Downloads into the temporary video directory get no notification; other
                    // downloads show one only when a state and builder exist.
                    if (!DataCommon.Temp_Video_Path.equals(tasks.get(0).getDownload().getmDirectory())
                            && tasks.get(0).getDownloadState() != null && tasks.get(0).getDownloadState().getNotificationBuilder() != null) {
                        notificationManager.notify(tasks.get(0).getNotifyId(), tasks.get(0).getDownloadState().getNotificationBuilder()
                                .build());
                    }
                }
                // This branch only logs whether the head is alone or others are waiting; it does
                // not change the queue.
                if (tasks.size() <= 1) {
                    LogUtil.info2(tag, "开始执行" + tasks.get(0).getDownload().getmDownloadUrl());
                } else if (tasks.size() > 1) {
                    LogUtil.info2(tag, "等待");
                }
            } else {
                LogUtil.info2(tag, "下载完毕");
            }
        }
    }

    void failByPath(String path) {
        IDownLoad callback = findCallback(path);
        if (callback != null) {
            callback.onDownLoadFail();
            removeCallback(callback);
        }
    }

    /**
     * Returns the callback of the first entry keyed by this exact URL, or null for an empty path
     * or no match.
     */
    final IDownLoad findCallback(String path) {
        if (!TextUtils.isEmpty(path) && callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                LogUtil.info2(tag, "  path:" + path);
                if (callbacks.get(i).containsKey(path)) {
                    return callbacks.get(i).get(path);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Submits a ServiceRunnable to the shared executor; the Thread wrapper is run as a Runnable,
     * not started on its own.
     */
    final void startWorker() {
        AppBmap.getExecutor().execute(new Thread(new ServiceRunnable(this)));
    }

    /**
     * Works on the head task: marks it cancelled, removes its notification, drops it and then
     * starts the next one, so the queue moves on after each removal.
     */
    final void removeFirstTask(String path) {
        if (tasks != null && tasks.size() >= 1) {
            tasks.get(0).setCancelled(true);
            notificationManager.cancel(tasks.get(0).getNotifyId());
            LogUtil.info2(tag, "移除: " + tasks.get(0).getDownload() + " 任务");
            tasks.remove(0);
            startNextTask();
        }
    }

    /**
     * Matches by exact download URL against every queued task, running or waiting, so the same URL
     * is not queued twice.
     */
    final boolean isTaskQueued(String path) {
        boolean result = false;
        for (int i = 0; i < tasks.size(); i++) {
            if (!TextUtils.isEmpty(tasks.get(i).getDownload().getmDownloadUrl())
                    && tasks.get(i).getDownload().getmDownloadUrl().equals(path)) {
                LogUtil.info2(tag, path + " 任务已经在下载了");
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 转换成M
     */
    public String formatMegabytes(long i) {
        // For 1572864 bytes this gives the string "1.5"; the last dot is at index 1, substring(0,
        // 3) keeps "1.5", and the result is "1.5MB".
        String rmb = String.valueOf((i * 1f) / 1024 / 1024);
        if (rmb.contains(".")) {
            int index = rmb.lastIndexOf(".");
            rmb = rmb.substring(0, index + 2) + "MB";
        } else {
            // A value with no dot in its text form gives an empty string instead of a size.
            rmb = "";
        }
        return rmb;
    }

    public void deleteVideoFile(DataDownload dataDownload) {
        if (dataDownload != null) {
            LogUtil.info2(tag, "删除视频文件");
            try {
                // The file is found as directory plus name, the same pair the task was queued
                // with; errors are logged and not rethrown, so cancelling goes on.
                File videoFile = new File(dataDownload.getmDirectory(),
                        dataDownload.getmName());
                if(videoFile != null && videoFile.exists()) {
                    videoFile.delete();
                }
                LogUtil.info2(tag, "删除视频文件成功");
            } catch (Exception e) {
                LogUtil.info2(tag, "删除视频文件失败:" + e.toString());
            }
        }
    }

    /**
     * 移除任务
     */
    public void cancelPath(String path) {
        // Acts on the task at the head of the queue: its callback is told of failure, its file is
        // deleted, and then it is removed.
        LogUtil.info2(tag, "正在取消下载path: " + path);
        if (tasks != null && tasks.size() > 0) {
            // Order matters here: the failure callback and file delete both read the head task,
            // which removeFirstTask then takes off the list.
            failByPath(tasks.get(0).getDownload().getmDownloadUrl());
            deleteVideoFile(tasks.get(0).getDownload());
            removeFirstTask(tasks.get(0).getDownload().getmDownloadUrl());
        }
    }

    /**
     * 处理下载逻辑，添加下载任务
     */
    public void enqueueDownload(DataDownload dataDownload) {
        final String path = dataDownload.getmDownloadUrl();
        String name = dataDownload.getmName();
        String localPath = dataDownload.getmDirectory();
        LogUtil.info2(tag, "download  " + path + "  " + name);

        // URL, name and directory are all required; a missing one only logs, and no callback is
        // told of the failure.
        if (TextUtils.isEmpty(path)) {
            LogUtil.info2(tag, "下载失败，下载路径空");
        } else if (TextUtils.isEmpty(name)) {
            LogUtil.info2(tag, "下载失败，name空");
        } else if (TextUtils.isEmpty(localPath)) {
            LogUtil.info2(tag, "下载失败，mDirectory空");
        } else {
            if (!isTaskQueued(path)) {
                // With no network the request is dropped after the check shows its toast; it is
                // not queued for later.
                if (AppUtils.checkNetworkWithToast(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setAction("download_cancle");
                    // The path extra lets the cancel broadcast from a dismissed notification name
                    // the download it belongs to.
                    intent.putExtra("path", path);
                    LogUtil.info2(tag, "putExtra path:" + path);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                            .setSmallIcon(R.drawable.ic_launcher).setContentTitle("文件大小").setContentText(" ")
                            .setDeleteIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0));
                    // Progress starts indeterminate because the file size is not known until the
                    // download begins.
                    builder.setProgress(0, 0, true);
                    // The current NOTIFICATION_ID is given to this task and then incremented after
                    // queuing, so each task queued in this process gets its own notification id.
                    DownloadThread thread = new DownloadThread(this, dataDownload, DataCommon.NOTIFICATION_ID, builder);
                    tasks.add(thread);
                    startNextTask();
                    DataCommon.NOTIFICATION_ID++;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this service instance.
        return new DownloadBinder(this);
    }

    @Override
    public void onCreate() {
        LogUtil.info2(tag, "onCreate");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The action string must match the one set on the notification's delete intent in
        // enqueueDownload, or dismissing a notification would cancel nothing.
        registerReceiver(cancelReceiver, new IntentFilter("download_cancle"));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.info2(tag, "onDestroy:");
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.info2(tag, "onStartCommand");
        // A null intent, as after a system restart of the service, is ignored.
        if (intent != null) {
            if (intent.getIntExtra("type", 0) == 3) {//添加
                DataDownload dataDownload = (DataDownload) intent.getSerializableExtra("data");
                if (dataDownload != null) {
                    enqueueDownload(dataDownload);
                } else {
                    LogUtil.info2(tag, "dataDownload:" + dataDownload);
                }
            } else if (intent.getIntExtra("type", 0) == 4) {
                String path = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    cancelPath(path);
                }
            } else if (intent.getIntExtra("type", 0) == 5) {
                // A stop request while tasks remain is ignored, so running downloads are not cut
                // off; when the queue is empty, the static callbacks are cleared before the
                // service stops.
                if (tasks.size() == 0) {//下载完毕才可以停止下载服务
                    if (callbacks != null) {
                        callbacks.clear();
                    }
                    stopSelf();
                }
            }
            super.onStart(intent, startId);
        }
    }
}
