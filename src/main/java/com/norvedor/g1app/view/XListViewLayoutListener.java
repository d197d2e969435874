/*
 * Records the header's full height once it has been laid out, then removes itself so this runs
 * once.
 */
package com.norvedor.g1app.view;

import android.view.ViewTreeObserver;

/**
 * 头部布局完成后记下刷新所需的高度
 */
class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        // The full height is read from the header's content, because the visible container is
        // still 0 high at this point.
        listView.refreshHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
