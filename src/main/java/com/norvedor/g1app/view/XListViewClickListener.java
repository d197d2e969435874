/*
 * Starts loading the next page when the list's footer is clicked.
 */
package com.norvedor.g1app.view;

import android.view.View;

/**
 * 点击底部加载更多
 */
class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
