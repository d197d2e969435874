/*
 * Swipe start and end callbacks for the offline-map list; both bodies are empty, so a swipe has no
 * effect beyond the menu itself.
 */
package com.norvedor.g1app.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;

class SwipeStateListener implements OnSwipeListener {
    final OfflineMap offlineMap;

    SwipeStateListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onSwipeStart(int i) {

    }

    @Override
    public void onSwipeEnd(int i) {

    }
}
