/*
 * Handles taps on album grid cells, reading the cell's position and holder from tags set by
 * AlbumAdapter.getView. In selection mode it toggles the entry in ShareState.albumList, refuses a
 * tenth addition outside delete mode, redraws the cell and sends a refresh. Otherwise it opens the
 * photo or video detail screen according to the entry's type.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.func.share.ShareState;

class PhotoClickListener implements View.OnClickListener {

    final AlbumAdapter adapter;

    PhotoClickListener(AlbumAdapter album) {
        this.adapter = album;
    }

    @Override
    public void onClick(View view) {

        // The tag holds the position as an Integer, and converting it through its string form
        // gives the int index.
        int position = Integer.valueOf(String.valueOf(view
                .getTag(R.id.tag_position)));
        PhotoViewHolder holder = (PhotoViewHolder) view
                .getTag(R.id.tag_photo);
        DataAlbumInfos info = adapter.albums.get(position);
        if (adapter.selectMode) {
			/* toggle this item in the shared selection list */
            int index = adapter.indexOfThumbnail(info
                    .getmThumbnailUrl());
            if (index > -1) {
                ShareState.albumList.remove(index);
                adapter.markUnselected(holder);
            } else if (ShareState.albumList.size() >= 9 &&
                    !adapter.deleteMode) {
                Toast.makeText(adapter.context, "最多选择9张", Toast.LENGTH_SHORT)
                        .show();
            } else {
                ShareState.albumList.add(info);
                LogUtil.information(adapter.tag, "添加云端相册"
                        + ShareState.albumList.size());
                adapter.markSelected(holder);
            }
            adapter.sendRefresh();

        } else {
            // Type "0" opens photo details and "1" video details; any other type does nothing.
            if ("0".equals(info.getmType())) {
                adapter.openPhotoDetails(position);
            } else if ("1".equals(info.getmType())) {

                adapter.openVideoDetails(position);
            }
        }
    }
}
