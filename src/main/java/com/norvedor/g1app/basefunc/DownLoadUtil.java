/*
 * Downloads a file over HTTP to a fixed g1app.apk in the given directory, showing progress in an
 * ongoing notification. download checks the network, builds the notification with custom
 * RemoteViews and starts a worker thread. The worker reads in 1 KB chunks and posts messages to
 * mHandler2, which updates the RemoteViews, re-posts the notification and calls the IDownLoad
 * callbacks. The handler reads the notification fields set in download, so those messages depend
 * on download having run first.
 */
package com.norvedor.g1app.basefunc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

public class DownLoadUtil
{
    private Context mContext;
    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
    private static final int DOWNLOAD = 1;
    private static final int TOTAL = 2;
    private static final int DOWNLOAD_FINISH = 3;
    private static final int DOWNLOAD_FAIL = 4;
    private String mDirectory;

    private NotificationManager nm;
    private Notification notification;
    private PendingIntent contentIntent;
    private RemoteViews remoteViews;
    private IDownLoad mIDownLoad;

    public DownLoadUtil(Context context, IDownLoad iDownLoad, String directory)
    {
        this.mContext = context;
        this.mIDownLoad = iDownLoad;
        this.mDirectory = directory;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that constructs
     * DownLoadUtil, so that thread must have one. The UI thread does, and updates and the finish
     * and fail callbacks run there.
     */
    private Handler mHandler2 = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case TOTAL:
                    // msg.obj holds the Integer content length, shown both as the total and inside
                    // the file_size_pre text; for example, 5242880 bytes shows as "5.0MB".
                    remoteViews.setTextViewText(R.id.tv_download_total, getMB(Integer.parseInt(String.valueOf(msg.obj))));
                    remoteViews.setTextViewText(R.id.tv_download_name, mContext.getResources().getString(R.string.file_size_pre, getMB(Integer.parseInt(String.valueOf(msg.obj)))));
                    nm.notify(DataCommon.NOTIFICATION_ID, notification);
                    break;
                case DOWNLOAD:
                    // arg1 is the percentage against a bar maximum of 100, and arg2 is the byte
                    // count received so far.
                    remoteViews.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    String pro = getMB(msg.arg2);
                    remoteViews.setTextViewText(R.id.tv_download_current, pro);
                    nm.notify(DataCommon.NOTIFICATION_ID, notification);
                    break;
                case DOWNLOAD_FINISH:
                    if (mIDownLoad != null)
                    {
                        mIDownLoad.onDownLoadFinished();
                    }
                    nm.cancel(DataCommon.NOTIFICATION_ID);
                    break;
                case DOWNLOAD_FAIL:
                    nm.cancel(DataCommon.NOTIFICATION_ID);
                    if (mIDownLoad != null)
                    {
                        mIDownLoad.onDownLoadFail();
                    }
                    break;
            }

        }
    };

    /**
     * Without a network connection nothing happens: no notification, no thread and no callback.
     */
    public void download(String url, String name)
    {
        mLog4j.info("download  " + url + "  " + name);

        if (BaseUtil.isNetWorkConnected(mContext))
        {
            long when = System.currentTimeMillis();
            notification = new Notification(R.drawable.ic_launcher, "正在下载：" + name, when);
            // An ongoing notification cannot be swiped away; it stays until the handler cancels it
            // on finish or failure.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_notification);
            Intent notificationIntent = new Intent();
            // The notification ID doubles as the request code, and FLAG_UPDATE_CURRENT makes
            // repeated calls reuse one PendingIntent with the new intent's extras.
            contentIntent = PendingIntent.getActivity(mContext, DataCommon.NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.contentView = remoteViews;
            notification.contentIntent = contentIntent;

            nm.notify(DataCommon.NOTIFICATION_ID, notification);


            // The network work runs off the calling thread, and all notification updates come back
            // through mHandler2.
            new downloadApkThread(url, name).start();

        }

    }

    private class downloadApkThread extends Thread
    {
        private String path;
        private String name;
        private int progress;//记录进度
        private boolean cancelUpdate;

        public downloadApkThread(String path, String name)
        {
            this.path = path;
            this.name = name;
        }

        @Override
        public void run()
        {
            try
            {
                //判断SD卡是否已挂载
                String storageState = Environment.getExternalStorageState();
                // If external storage is not mounted, the thread returns without calling any
                // IDownLoad method.
                if (storageState.equals(Environment.MEDIA_MOUNTED))
                {
                    // Unlike the finish and fail callbacks, onDownLoadStart runs on this worker
                    // thread.
                    if (mIDownLoad != null)
                    {
                        mIDownLoad.onDownLoadStart();
                    }
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    mHandler2.sendMessage(mHandler2.obtainMessage(TOTAL, length));
                    InputStream is = conn.getInputStream();
                    File file = new File(mDirectory);
                    if (!file.exists())
                    {
                        // mkdir creates only the last directory level.
                        file.mkdir();
                    }
                    // Every download writes the same g1app.apk in mDirectory, and an existing copy
                    // is deleted first.
                    File apkFile = new File(mDirectory, "g1app.apk");
                    //如果这个APK存在，则删除
                    if (apkFile.exists())
                    {
                        mLog4j.info("APK存在，删除");
                        apkFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do
                    {
                        // read returns -1 at the end of the stream, and the check below then posts
                        // DOWNLOAD_FINISH and leaves the loop before any write. For example, with
                        // a length of 2048, the first 1024-byte read gives count 1024 and progress
                        // 50.
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        if (numread <= 0)
                        {
                            mHandler2.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        // Updates are posted only when the percentage has risen by at least one
                        // point since the last post; for example, a previous 49 and a current 50
                        // post 50. Each post first sleeps 500 ms on this thread, which also pauses
                        // reading.
                        if (progress - mLastProgress >= 1)
                        {
                            mLastProgress = progress;
                            try
                            {
                                sleep(500);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            mHandler2.sendMessage(mHandler2.obtainMessage(DOWNLOAD, progress, count));
                        }
                        fos.write(buf, 0, numread);
                    }
                    while (!cancelUpdate);
                    fos.close();
                    is.close();
                }
                else
                {
                    return;
                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                mHandler2.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                mHandler2.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        }
    }


    /**
     * Callbacks for the download's start, finish and failure.
     */
    public interface IDownLoad
    {
        void onDownLoadFinished();

        void onDownLoadStart();

        void onDownLoadFail();
    }

    /**
     * Last percentage posted to the handler, used as the baseline for the one-point check.
     */
    public int mLastProgress;

    /**
     * Divides bytes by 1024 twice and keeps one digit after the point. For example, 1572864 gives
     * 1.5 and "1.5MB", while 3000000 gives 2.861023, cut to "2.8MB".
     */
    public String getMB(int progress)
    {
        String mb = "";
        float result = (float) (progress * 1.0 / 1024 / 1024);
        String reString = String.valueOf(result);
        if (reString.contains("."))
        {
            int i = reString.lastIndexOf(".");
            mb = reString.substring(0, i + 2) + "MB";
        }

        return mb;
    }
}
