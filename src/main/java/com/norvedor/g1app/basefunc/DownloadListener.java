package com.norvedor.g1app.basefunc;

import com.norvedor.g1app.func.DownLoadServices;

import java.io.File;

/**
 * 下载回调（AppUtils.downloadFile）：下载完成时给出保存目录和文件名，下载结束（完成或失败）时再通知一次
 */
public abstract class DownloadListener implements DownLoadServices.IDownLoad {

    /**
     * 文件下载完成
     * @param dir 保存目录
     * @param name 文件名
     */
    public abstract void onFileDownloadFinished(String dir, String name);

    /**
     * 下载结束，成功或失败
     */
    public abstract void onDownloadFinished();

    @Override
    public void onDownLoadStart(long maxSize) {
    }

    @Override
    public void onDownLoad(long progress, long maxSize) {
    }

    @Override
    public void onDownLoadFinished(String file) {
        File downloaded = new File(file);
        onFileDownloadFinished(downloaded.getParent(), downloaded.getName());
        onDownloadFinished();
    }

    @Override
    public void onDownLoadFail() {
        onDownloadFinished();
    }
}
