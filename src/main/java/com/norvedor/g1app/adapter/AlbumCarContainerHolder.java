/*
 * Holds a list row's horizontal item container and stores itself as the row view's tag, which
 * AlbumCarAdapter.getView reads back when the row is recycled.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.norvedor.g1app.R;

class AlbumCarContainerHolder {
    final AlbumCarAdapter adapter;
    public LinearLayout container;

    public AlbumCarContainerHolder(AlbumCarAdapter adapter, View view) {
        this.adapter = adapter;
        container = (LinearLayout) view.findViewById(R.id.llyt_listitem_container);
        view.setTag(this);
    }
}
