/*
 * Keeps at most one swipe row open in DeviceListAdapter. Starting or finishing an open closes the
 * others, and a closed row is removed from tracking.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;
import com.norvedor.g1app.view.swipelistview.SwipeStateListener;

class DeviceSwipeListener implements SwipeStateListener {
    final DeviceListAdapter adapter;

    DeviceSwipeListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpened(SwipeItemLayout swipeItemLayout) {
        // Closes the others first so that after the add only this row is tracked.
        this.adapter.closeOpenLayouts();
        this.adapter.openLayouts.add(swipeItemLayout);
    }

    @Override
    public void onClosed(SwipeItemLayout swipeItemLayout) {
        this.adapter.openLayouts.remove(swipeItemLayout);
    }

    @Override
    public void onStartOpen(SwipeItemLayout swipeItemLayout) {
        this.adapter.closeOpenLayouts();
    }
}
