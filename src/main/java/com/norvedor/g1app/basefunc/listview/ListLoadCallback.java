package com.norvedor.g1app.basefunc.listview;

/**
 * Signals that a list reached its top or bottom edge.
 */
public interface ListLoadCallback {

    void onTop();

    void onBottom();


}
