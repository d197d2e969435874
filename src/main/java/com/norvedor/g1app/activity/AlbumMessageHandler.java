/*
 * Receives list-fetch results for the album screen and applies them to the activity. Every message
 * first sets the action bar and icons from isLocking, isDownloading and isDeleting. After that,
 * 103 parses a JSON page of files with Gson and appends it to videoList, 108 stops loading and
 * toasts a timeout, and 110 shows the empty hint. albumType is set by the loader before each
 * request, and a 103 whose arg1 doesn't match it is dropped.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

class AlbumMessageHandler extends Handler {
    /**
     * The type the latest loader asked for, compared with msg.arg1: VideoAlbumLoader sets 1 and
     * ImageAlbumLoader sets 2.
     */
    private int albumType;
    private WeakReference<ActAlbumCar> carRef;

    public AlbumMessageHandler(ActAlbumCar actAlbumCar) {
        carRef = new WeakReference<>(actAlbumCar);
    }

    public void setAlbumType(int i) {
        this.albumType = i;
    }

    @Override
    public void handleMessage(Message msg) {
        ActAlbumCar albumCar = carRef.get();
        if (albumCar == null) return;
        // When not locking, the bar and both icons are hidden. When locking, the bar shows at most
        // one icon: delete when isDownloading is set, download otherwise, and none while
        // isDeleting is set.
        if (!albumCar.isLocking) {
            albumCar.operationBar.setVisibility(View.GONE);
            albumCar.deleteImage.setVisibility(View.GONE);
            albumCar.downloadImage.setVisibility(View.GONE);
        } else {
            albumCar.deleteImage.setVisibility(View.GONE);
            albumCar.downloadImage.setVisibility(View.GONE);
            albumCar.operationBar.setVisibility(View.VISIBLE);
            if (!albumCar.isDeleting)
                if (albumCar.isDownloading) {
                    albumCar.deleteImage.setVisibility(View.VISIBLE);
                } else {
                    albumCar.downloadImage.setVisibility(View.VISIBLE);
                }
        }
        switch (msg.what) {
            case 103:
                albumCar.hideLoadingMessage();
                if (albumCar.videoList == null || albumType != msg.arg1) return;
                // A change of type or a first page starts a fresh list and cancels any pending
                // empty-hint message from an earlier empty page.
                if (albumCar.mediaType != albumType || albumCar.pageIndex == 1) {
                    albumCar.videoList.clear();
                    removeMessages(110);
                    if (albumCar.emptyText != null && albumCar.emptyText.isShown())
                        albumCar.emptyText.setVisibility(View.GONE);
                }
                albumCar.mediaType = albumType;
                albumCar.stopListLoading();
                if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                    LogUtil.information(albumCar.tag, "获取相册成功:msg.obj == null");
                    return;
                }
                // Strips backslashes and the quotes around braces so that objects sent as JSON
                // strings parse as objects. For example, ["{\"name\":\"x\"}"] becomes
                // [{"name":"x"}].
                String data = msg.obj.toString().replace("\\", "")
                        .replace("\"{", "{").replace("}\"", "}");
                Gson gson = new Gson();
                Type type = new VideoListTypeToken(this).getType();
                List newVideoList = gson.fromJson(data, type);
                if (newVideoList != null && newVideoList.size() > 0) {
                    albumCar.videoList.addAll(newVideoList);
                    albumCar.albumAdapter.setVideos(albumCar.videoList);

                    // 列表长度为每页 24 条的整数倍时才可能还有下一页
                    if (albumCar.videoList.size() == 0 || albumCar.videoList.size() % 24 != 0) {
                        // For example, 48 items keeps pull-to-load on, while 30 turns it off.
                        albumCar.setListPullLoadEnable(false);
                    } else albumCar.setListPullLoadEnable(true);
                } else {
                    // An empty first page shows the empty hint after 500 ms. An empty later page
                    // only stops further paging.
                    if (albumCar.pageIndex == 1) {
                        sendEmptyMessageDelayed(110, 500);
                    }
                    albumCar.albumAdapter.notifyDataSetChanged();
                    albumCar.setListPullLoadEnable(false);
                }
                break;
            case 108:
                albumCar.hideLoadingMessage();
                albumCar.stopListLoading();
                if (albumCar.toaster != null)
                    albumCar.toaster.show("请求超时，请重试");
                break;
            case 110:
                albumCar.showEmptyHint();
                break;
            default:
                break;
        }
    }
}
