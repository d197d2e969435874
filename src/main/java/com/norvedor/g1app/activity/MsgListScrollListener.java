/*
 * Tells the message list adapter whether the list is scrolling. A fling or touch scroll sets
 * hasMore and the adapter's scrolling flag; idle clears both and redraws the rows.
 */
package com.norvedor.g1app.activity;

import android.widget.AbsListView;

import com.norvedor.g1app.basefunc.listview.ListScrollCallback;

/**
 * 滚动监听
 */
class MsgListScrollListener implements ListScrollCallback {

    final ActMsgList list;

    MsgListScrollListener(ActMsgList context) {
        this.list = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING || i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            //正在滚动
            list.hasMore = true;
            // A null adapter skips the flag update, while hasMore is still updated.
            if (list.adapter != null) {
                list.adapter.setScrolling(true);
            }
        }
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //列表停止滚动
            list.hasMore = false;
            if (list.adapter != null) {
                list.adapter.setScrolling(false);
                // The redraw happens only once scrolling stops, not on every scroll state change.
                list.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
