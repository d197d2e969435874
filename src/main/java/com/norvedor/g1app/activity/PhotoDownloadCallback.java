/*
 * Reports the outcome of downloading one photo to the file at the activity's downloadPath. On
 * success it shows a toast, calls showProgress and broadcasts a media scan for that file so the
 * gallery picks it up. On failure it deletes the file in the background, calls showProgress and
 * shows a network error toast. The url is used only for logging.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;

import java.io.File;

/**
 * @desc : 下载照片回调
 */
class PhotoDownloadCallback extends RequestCallBack<File> {

    final ActPhotosDetails details;
    final String url;

    PhotoDownloadCallback(ActPhotosDetails details,String url){
        this.details = details;
        this.url = url;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        LogUtil.information(details.TAG, details.TAG + "_download  :onSuccess  " + details.downloadPath);
        AppUtils.showShortToast(details.getApplicationContext(), "已下载到相册");
        details.showProgress();
        // The scan intent takes a file URI, so the path is prefixed with the file scheme.
        details.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + details.downloadPath)));
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        LogUtil.information(details.TAG, details.TAG + "_download  :onFailure  " + url + "  " + exception.toString());
        // Deleting the file removes anything partly written at the path.
        FileUtil.deleteFileAsync(details.downloadPath);
        details.showProgress();
        AppUtils.showShortToast(details.getApplicationContext(), "网络异常，下载失敗");
    }

    /**
     * Progress updates are not shown.
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        LogUtil.information(details.TAG, details.TAG + "_download onStart :  " + url);
    }
}
