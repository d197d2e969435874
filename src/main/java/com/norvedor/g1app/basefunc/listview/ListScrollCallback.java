package com.norvedor.g1app.basefunc.listview;

import android.widget.AbsListView;

/**
 * Forwards list scroll events with the same arguments as the list's scroll listener.
 */
public interface ListScrollCallback {

    void onScrollStateChanged(AbsListView absListView, int i);

    void onScroll(AbsListView absListView, int i, int i2, int i3);


}
