/*
 * Turns numeric messages from the lock, delete and download callbacks into updates on the album
 * activity. The activity is held only weakly, so once it has been collected, any queued messages
 * are dropped. Codes 125 and 109 are success paths: they hide the loading dialog, send a refresh
 * and call the activity's success hook. Codes 126 and 25 toast the failure text carried in
 * msg.obj. Code 123 restarts a download from the bundle's path and directory, and codes 1000 and
 * 124 both reconnect Wi-Fi.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvedor.g1app.func.share.ShareState;

import java.lang.ref.WeakReference;

class AlbumCarHandler extends Handler {
    /**
     * The weak reference lets the activity be garbage-collected while messages for it still wait
     * in the queue.
     */
    private WeakReference<ActAlbumCar> carRef;

    public AlbumCarHandler(ActAlbumCar actAlbumCar) {
        carRef = new WeakReference<>(actAlbumCar);
    }

    @Override
    public void handleMessage(Message msg) {
        ActAlbumCar albumCar = carRef.get();
        if (albumCar == null) return;
        switch (msg.what) {
            // LockResponseListener posts 126 when a lock request fails. This case rebuilds
            // ShareState.bucketNames as a copy of every key/value pair in lockedItems, redraws the
            // list and toasts the reason.
            case 126:

                // Any exception is swallowed. A throw part-way through the loop leaves bucketNames
                // holding only the pairs copied so far.
                try {
                    albumCar.hideLoadingDialog();
                    if (ShareState.bucketNames != null && albumCar.lockedItems != null) {
                        ShareState.bucketNames.clear();
                        for (int i = 0; i < albumCar.lockedItems.size(); i++) {
                            ShareState.bucketNames.put(albumCar.lockedItems.keyAt(i), albumCar.lockedItems.valueAt(i));
                        }
                    }
                    if (albumCar.albumAdapter != null) albumCar.albumAdapter.notifyDataSetChanged();
                    if (msg.obj != null && albumCar.toaster != null) {
                        albumCar.toaster.show(msg.obj.toString());
                    }
                } catch (Exception ignored) {

                }
                break;
            // LockResponseListener posts 125 when the camera reports state 1 for a lock.
            case 125:
                albumCar.hideLoadingDialog();
                albumCar.sendRefreshMessage();
                albumCar.onLockSuccess();
                break;
            case 25:
                albumCar.hideLoadingDialog();
                if (msg.obj != null && albumCar.toaster != null) albumCar.toaster.show(msg.obj.toString());
                break;
            // DeleteResponseListener posts 109 when the camera reports state 1 for a delete.
            case 109:
                albumCar.hideLoadingDialog();
                albumCar.sendRefreshMessage();
                albumCar.onDeleteSuccess();

                break;
            // AlbumDownloadCallback.onFailure posts 123 four seconds after a Wi-Fi reset, to retry
            // the same path into the same directory.
            case 123:

                final Bundle bb = msg.getData();
                if (bb != null) {
                    albumCar.downloadFile(bb.getString("path"), bb.getString("directory"));
                }
                break;

            case 1000:
                albumCar.reconnectWifi();
                break;
            // AlbumDownloadCallback queues 124 five seconds after the speed drops to 50 KB/s or
            // below, and removes it if the speed recovers. So the reconnect runs only after a slow
            // spell that lasts.
            case 124:
                albumCar.reconnectWifi();
                break;
            default:
                break;
        }
    }
}
