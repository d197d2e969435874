/*
 * Deletes the downloaded offline map of a row when its swipe-menu item is tapped, then refreshes
 * the local list.
 */
package com.norvedor.g1app.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

class DeleteMenuItemListener implements OnMenuItemClickListener {

    final OfflineMap offlineMap;

    DeleteMenuItemListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }
    @Override
    public boolean onMenuItemClick(int i, SwipeMenu swipeMenu, int i1) {
        // i is the row position in updateElements; the menu item index is ignored, since the menu
        // holds one item.
        offlineMap.offlineMap.remove(offlineMap.updateElements.get(i).cityID);
        offlineMap.refreshLocalMaps();
        return true;
    }
}
