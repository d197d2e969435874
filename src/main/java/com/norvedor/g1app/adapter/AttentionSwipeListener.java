/*
 * Tracks follow-list rows that are swiped open. When a row starts or finishes opening, every
 * tracked row is closed and the list cleared, and the newly opened row is then recorded; a row
 * that closes is dropped from the list.
 */
package com.norvedor.g1app.adapter;

import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;
import com.norvedor.g1app.view.swipelistview.SwipeStateListener;

class AttentionSwipeListener implements SwipeStateListener {
    final AttentionAdapter adapter;

    AttentionSwipeListener(AttentionAdapter attentionAdapter) {
        adapter = attentionAdapter;
    }

    @Override
    public void onOpened(SwipeItemLayout swipeitemlayout) {
        adapter.closeOpenLayouts();
        adapter.openLayouts.add(swipeitemlayout);
    }

    @Override
    public void onClosed(SwipeItemLayout swipeitemlayout) {
        adapter.openLayouts.remove(swipeitemlayout);
    }

    @Override
    public void onStartOpen(SwipeItemLayout swipeitemlayout) {
        adapter.closeOpenLayouts();
    }
}
