/*
 * Keeps the views of one follow-list row so AttentionAdapter.getView can rebind a recycled row
 * without looking them up again; the adapter fills these fields after inflating the row and stores
 * the holder as the view's tag.
 */
package com.norvedor.g1app.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;

class AttentionItemHolder {
    CustomView logo;
    TextView nameText;
    TextView indexText;
    ImageButton deleteButton;
    RelativeLayout itemLayout;
    SwipeItemLayout swipeRoot;
    final AttentionAdapter adapter;

    AttentionItemHolder(AttentionAdapter attentionAdapter) {
        adapter = attentionAdapter;
    }
}
