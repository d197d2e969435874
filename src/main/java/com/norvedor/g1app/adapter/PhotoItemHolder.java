/*
 * Holds the views of one album grid item and the entry index it shows now. It sets itself as the
 * item view's tag, where AlbumCarAdapter.fillRow reads it back; bindItem also stores it under
 * tag_photo on picLayout so the click listener can find it.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

class PhotoItemHolder {
    public RelativeLayout picLayout;
    public ImageView downloadButton;
    public TextView nameText;

    public ImageView selectIcon;
    /**
     * Index into the adapter's entry list, not the list row. fillRow and addItemView update it on
     * each rebind, and toggleSelection uses it as the key into the ShareState maps.
     */
    public int position;
    final AlbumCarAdapter adapter;
    ImageView lockIcon;

    public PhotoItemHolder(AlbumCarAdapter albumCarAdapter, View view) {
        adapter = albumCarAdapter;
        picLayout = null;
        selectIcon = null;
        position = 0;
        picLayout = (RelativeLayout) view.findViewById(R.id.iv_pic);
        downloadButton = (ImageView) view.findViewById(R.id.iv_but);
        nameText = (TextView) view.findViewById(R.id.item_image_tv);
        selectIcon = (ImageView) view.findViewById(R.id.id_item_select);
        lockIcon = (ImageView) view.findViewById(R.id.iv_album_listitem_lock);
        view.setTag(this);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int i) {
        position = i;
    }
}
