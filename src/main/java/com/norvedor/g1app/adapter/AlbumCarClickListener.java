/*
 * Handles taps on album grid items. In select mode it toggles the item's selection and notifies
 * the adapter's handler; otherwise it opens the image or plays the video. A tap is ignored when
 * the holder is missing or its position is out of range.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

import com.norvedor.g1app.R;

class AlbumCarClickListener implements View.OnClickListener {
    final AlbumCarAdapter adapter;

    AlbumCarClickListener(AlbumCarAdapter albumCarAdapter) {
        adapter = albumCarAdapter;
    }

    @Override
    public void onClick(View view) {
        PhotoItemHolder holder = (PhotoItemHolder) view.getTag(R.id.tag_photo);
        if (holder != null && adapter.isValidPosition(holder.getPosition()))
            if (adapter.selectMode) {
                adapter.toggleSelection(holder);
                adapter.notifyHandler();
            } else {
                adapter.playVideo(holder.getPosition());
            }
    }
}
