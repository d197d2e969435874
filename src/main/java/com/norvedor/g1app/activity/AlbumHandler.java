/*
 * Shows or hides the album's operation bar and its delete or share button from the shared
 * selection count, holding the activity only weakly so a queued message does not keep it
 * reachable.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norvedor.g1app.func.share.ShareState;

import java.lang.ref.WeakReference;

class AlbumHandler extends Handler {

    private WeakReference<ActAlbumXList> listRef;

    public AlbumHandler(ActAlbumXList dlg) {
        listRef = new WeakReference<>(dlg);
    }

    public void handleMessage(Message msg) {

        ActAlbumXList albumList = listRef.get();
        if (albumList != null) {
            // With nothing selected all three views hide; otherwise the bar shows, with delete in
            // deleting mode or share otherwise, and the other button keeps its current visibility.
            if (ShareState.albumList.size() <= 0) {
                albumList.operationLayout.setVisibility(View.GONE);
                albumList.deleteButton.setVisibility(View.GONE);
                albumList.shareButton.setVisibility(View.GONE);
            } else {
                albumList.operationLayout.setVisibility(View.VISIBLE);
                if (albumList.isDeleting) {
                    albumList.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    albumList.shareButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
