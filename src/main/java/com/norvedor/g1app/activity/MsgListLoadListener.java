/*
 * Pages the message list: pulling at the top reloads page 1, and reaching the bottom may request
 * the next page.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.basefunc.listview.ListLoadCallback;

/**
 * 滑动加载监听
 */
class MsgListLoadListener implements ListLoadCallback {

    final ActMsgList list;

    MsgListLoadListener(ActMsgList context) {
        this.list = context;
    }

    @Override
    public void onTop() {
        list.footerView.setVisibility(View.GONE);
        list.pageIndex = 1;
        list.requestMessageCircle();
        list.isLoading = false;
    }

    @Override
    public void onBottom() {
        if (list.messages.size() > 0 && list.listOffset > 0 && !list.isLoading) {
            // With listOffset 2 and pageIndex 2 it sets pageIndex 3 and requests. A second bottom
            // event before listOffset changes sees 2 != 3 and does nothing.
            if (list.listOffset == list.pageIndex) {
                list.pageIndex = list.listOffset + 1;
                list.requestMessageCircle();
            }
        }
        list.listView.stopLoadMore();
    }
}
