package com.norvedor.g1app.view.swipelistview;

/**
 * Told when a SwipeItemLayout row opens, closes or starts to open.
 */
public interface SwipeStateListener {

    /**
     * Each callback receives the row whose state changed.
     */
    void onOpened(SwipeItemLayout swipeItemLayout);

    void onClosed(SwipeItemLayout swipeItemLayout);

    /**
     * Called as a row begins to open.
     */
    void onStartOpen(SwipeItemLayout swipeItemLayout);
}
