package com.norvedor.g1app.view;

/**
 * Callbacks of XListView and XAutoLoadListView: a pull-down past the header height asks for a
 * refresh, a pull-up, a footer click or (XAutoLoadListView) reaching the last row asks for more.
 */
public interface AlbumCarActionListener {
    /**
     * Asked for when a pull-down past the header height is released.
     */
    void onRefresh();

    /**
     * Asked for by a pull-up, a footer click or reaching the last row.
     */
    void onLoadMore();
}
