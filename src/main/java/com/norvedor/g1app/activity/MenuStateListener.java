/*
 * Swipe-menu open and close callbacks for the offline-map list; both bodies are empty, so opening
 * or closing a row's menu changes no state.
 */
package com.norvedor.g1app.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuStateChangeListener;

class MenuStateListener implements OnMenuStateChangeListener {
    final OfflineMap offlineMap;

    MenuStateListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }
    @Override
    public void onMenuOpen(int i) {

    }

    @Override
    public void onMenuClose(int i) {

    }
}
