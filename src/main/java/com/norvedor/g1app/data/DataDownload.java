/*
 * Describes one file to download: the URL, the target folder, and a file name derived from the
 * URL. It implements Serializable, so every field must stay serializable; all three are Strings.
 */
package com.norvedor.g1app.data;

import com.norvedor.g1app.basefunc.FileUtil;

import java.io.Serializable;

/**
 * 下载的文件信息：下载地址、保存目录，文件名取自下载地址
 */
public class DataDownload implements Serializable {

    private String mDownloadUrl;
    private String mName;
    private String mDirectory;

    public DataDownload(String downloadUrl, String directory) {
        this.mDownloadUrl = downloadUrl;
        this.mDirectory = directory;
        // The name is computed once here, and there are no setters, so it always matches the URL
        // given to the constructor.
        this.mName = FileUtil.getFileNameFromUrl(downloadUrl);
    }

    public String getmDownloadUrl() {
        return mDownloadUrl;
    }

    public String getmName() {
        return mName;
    }

    public String getmDirectory() {
        return mDirectory;
    }

}
