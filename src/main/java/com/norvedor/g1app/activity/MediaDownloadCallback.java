/*
 * Tracks a video file download and steers playback from its progress. The first progress call
 * enables seeking, sets playMode 1 and caps the buffer threshold at the file size. Later calls
 * request a reload once enough new bytes have arrived and the player is idle. Success sets mode 2
 * and reloads the local file; failure deletes the partial file, sets mode 3 and refreshes the
 * state on the UI thread.
 */
package com.norvedor.g1app.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.basefunc.FileUtil;
import com.norvedor.g1app.basefunc.LogUtil;

import java.io.File;

/**
 * 下载回调
 */
class MediaDownloadCallback extends RequestCallBack<File> {

    final String url;
    final ActMediaPlayer player;

    MediaDownloadCallback(ActMediaPlayer context, String url) {
        this.player = context;
        this.url = url;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (!player.seekEnabled) {
            player.seekEnabled = true;
            player.playMode = 1;

            // Without the cap, a file smaller than the threshold could never reach it; for
            // example, a 300 KB file with a 512 KB threshold uses 300 KB instead.
            if (player.minBufferSize > total) {
                player.minBufferSize = total;
            }
            LogUtil.info2("ActMediaPlayer", "onDownLoadStart BUFF_SIZE:" + player.minBufferSize);
        }
        player.lastUpdateTime = current;
        // Both fields hold byte counts from the download, so a reload is considered only after
        // minBufferSize more bytes have arrived since the last one.
        if (player.lastUpdateTime - player.lastSyncTime >= player.minBufferSize) {
            player.lastSyncTime = current;

            if (player.videoView != null) {
                // The time check keeps reload requests at least progressIntervalMs apart; message
                // 4 makes the handler call reloadLocalVideo.
                if (!player.videoView.isPlaying() &&
                        ((System.currentTimeMillis() - player.bufferStartTime) > player.progressIntervalMs)) {
                    LogUtil.info2("ActMediaPlayer", "缓冲完成开始播放:" + current);

                    player.bufferStartTime = System.currentTimeMillis();
                    player.playHandler.sendEmptyMessage(4);
                }
            }
        }
    }

    @Override
    public void onStart() {
        LogUtil.information("ActMediaPlayer", "ActMediaPlayer_download onStart :  " + url);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        LogUtil.information("ActMediaPlayer", "ActMediaPlayer_download  :onSuccess  " + player.downloadPath);
        player.playMode = 2;
        player.downloadFinished = true;
        LogUtil.info2("ActMediaPlayer", "下载完成OK mIsDownloadFinished:" + player.downloadFinished);
        player.reloadLocalVideo();
        player.downloadHandler = null;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtil.information("ActMediaPlayer", "ActMediaPlayer_download  :onFailure  " + url + "  " + error.toString());
        FileUtil.deleteFileAsync(player.downloadPath);

        player.playMode = 3;
        player.runOnUiThread(new DownloadFinishRunnable(this));
    }

}
