/*
 * Receives progress and the result of one file download from the xUtils HTTP client and mirrors
 * them into the activity's download dialog. onStart resets the per-download state. The first
 * onLoading checks free storage against the total size and cancels the download if space is short.
 * Later calls derive the percentage and speed from the byte and time deltas since the previous
 * call. While the speed stays at or below 50 KB/s they keep one delayed reconnect message queued.
 * A failure right after a Wi-Fi reset schedules a retry; any other failure deletes the partial
 * file and closes the dialog.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;

import java.io.File;

class AlbumDownloadCallback extends RequestCallBack<File> {
    private final ActAlbumCar albumCar;
    private final String path;
    private final String directory;

    AlbumDownloadCallback(ActAlbumCar albumCar, String path, String directory) {
        this.albumCar = albumCar;
        this.path = path;
        this.directory = directory;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.information(albumCar.tag, albumCar.tag + "_download  :onFailure  "
                + path + "  " + error.toString());
        // wifiReset is cleared here, so each reset produces at most one retry. The retry is posted
        // as message 123 four seconds later with the same path and directory.
        if (albumCar.wifiReset) {
            albumCar.wifiReset = false;
            LogUtil.information(albumCar.tag, albumCar.tag + "_download  :onFailure wifi重连 重新下载 ");
            final Message mess = albumCar.uiHandler.obtainMessage(123);
            if (mess != null) {
                Bundle b = new Bundle();
                b.putString("path", path);
                b.putString("directory", directory);
                mess.setData(b);
                albumCar.uiHandler.sendMessageDelayed(mess, 4 * 1000);
            } else LogUtil.information(albumCar.tag, albumCar.tag + "_download  :onFailure mess = null ");

        } else {
            // Without a pending reset, the partial file at downloadFilePath is removed and the
            // user is told that the download failed.
            FileUtil.deleteFileAsync(albumCar.downloadFilePath);
            albumCar.dismissDownloadDialog();
            AppUtils.showShortToast(albumCar.getApplicationContext(), "网络异常，下载失敗");
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // onStart clears pendingCheck, so the storage check and the total-size label run only on
        // the first progress callback of each download.
        if (!albumCar.pendingCheck) {
            albumCar.pendingCheck = true;
            // When space is short, the transfer is cancelled, the partial file deleted and a
            // message shown. The return skips the progress update for this call.
            if (!albumCar.hasEnoughStorage(total)) {
                albumCar.downloadHandler.cancel();
                FileUtil.deleteFileAsync(albumCar.downloadFilePath);
                albumCar.dismissDownloadDialog();
                albumCar.taskDialog.showMessage("当前手机存储空间不足\n视频无法保存，请清理手机。");

                return;
            }
            albumCar.taskNameText.setText(albumCar.taskNameText.getText().toString());
            //视频总大小
            albumCar.totalText.setText(FileUtil.formatFileSize(total, albumCar.oneDecimalFormat));


        }
        // Percentage of bytes received: for example, 2,500,000 of 10,000,000 gives 25.
        int progress = (int) (current * 1f / total * 100f);
        long elapsed = System.currentTimeMillis() - albumCar.lastDownloadTime;
        // lastRefreshTime holds the byte count seen at the previous callback and is 0 after
        // onStart, so the first callback only records a baseline. An elapsed time of 0 is skipped
        // so the division below cannot divide by zero.
        if (albumCar.lastRefreshTime != 0 && elapsed != 0) {
            //每秒下载的字节数  就是下载速度
            long downloadSpeed = (current - albumCar.lastRefreshTime) * 1000 /
                    elapsed;
            //下载速度小于50KB
            if (downloadSpeed <= 50 * 1024) {
                LogUtil.information(albumCar.tag, albumCar.tag + "_download  :下载速度小于50KB");
                // Only one 124 is queued at a time. If the speed stays low, it fires after 5 s and
                // AlbumCarHandler reconnects Wi-Fi.
                if (!albumCar.uiHandler.hasMessages(124)) {
                    albumCar.uiHandler.sendEmptyMessageDelayed(124, 5 * 1000);
                }
            } else {
                if (albumCar.uiHandler.hasMessages(124)) {
                    LogUtil.information(albumCar.tag, albumCar.tag + "_download  :下载速度恢复到"
                            + FileUtil.formatFileSize(downloadSpeed, albumCar.integerFormat));
                    albumCar.uiHandler.removeMessages(124);
                }
            }
            // Readings of 10 MB/s or more are logged instead of shown. The label recomputes the
            // speed with a fresh clock reading, so it can differ slightly from downloadSpeed.
            if (downloadSpeed < 10 * 1024 * 1024)
                albumCar.speedText.setText(FileUtil.formatFileSize(
                        (current - albumCar.lastRefreshTime) * 1000
                                / (System.currentTimeMillis() - albumCar.lastDownloadTime),
                        albumCar.twoDecimalFormat) + "/S");
            else
                LogUtil.information(albumCar.tag, albumCar.tag + "_download  :下载速度超過 "
                        + FileUtil.formatFileSize(downloadSpeed, albumCar.integerFormat));
        }
        // The byte count and time of this callback become the baseline for the next speed reading.
        albumCar.lastRefreshTime = current;
        albumCar.lastDownloadTime = System.currentTimeMillis();
        albumCar.downloadProgressBar.setProgress(progress);

        albumCar.progressText.setText(progress + "%");
        //已经下载完的视频大小 也就是下载进度的大小
        albumCar.downloadedText.setText(FileUtil.formatFileSize(current, albumCar.oneDecimalFormat));

    }

    @Override
    public void onStart() {
        // Resetting these makes the next onLoading run the storage check again and treat its
        // reading as a fresh baseline.
        albumCar.pendingCheck = false;
        albumCar.lastRefreshTime = 0;
        LogUtil.information(albumCar.tag, albumCar.tag + "_download onStart :  " + path);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // With isEditMode true, AlbumKeyListener's back key dismisses the download dialog instead
        // of showing the action dialog.
        albumCar.isEditMode = true;
        LogUtil.information(albumCar.tag, albumCar.tag + "_download  :onSuccess  " + albumCar.downloadFilePath);
        albumCar.backText.setText(R.string.finish);
        albumCar.progressText.setText("100%");
        albumCar.speedText.setText("0KB/S");
        AppUtils.showShortToast(albumCar.getApplicationContext(), "已下载到相册");
        // The media-scanner broadcast makes the saved file visible to other apps that read the
        // media store.
        albumCar.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + albumCar.downloadFilePath)));//更新媒体库
        albumCar.downloadHandler = null;
    }
}
