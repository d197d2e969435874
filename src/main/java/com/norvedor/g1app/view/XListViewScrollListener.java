/*
 * A list scroll listener that also gets onViewScrolled while the list's header or footer moves.
 */
package com.norvedor.g1app.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * XListView 的滚动监听: 头部或底部移动时另外回调 onViewScrolled
 */
public interface XListViewScrollListener extends AbsListView.OnScrollListener {
    void onViewScrolled(View view);
}
