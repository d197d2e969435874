/*
 * Builds the swipe menu for each row of the offline-map list. The menu has a single delete item
 * with its selector background and icon. Its width is 73 dp, converted to pixels for the screen
 * density.
 */
package com.norvedor.g1app.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {
    final OfflineMap offlineMap;

    DeleteMenuCreator(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }
    @Override
    public void create(SwipeMenu swipeMenu) {
        SwipeMenuItem item = new SwipeMenuItem(offlineMap.getApplicationContext());
        item.setBackground(R.drawable.selector_item_delete);
        item.setWidth(DensityUtil.dip2px(offlineMap.getApplicationContext(), 73));
        item.setIcon(R.drawable.icon_del);
        swipeMenu.addMenuItem(item);
    }
}
