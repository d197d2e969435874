package com.norvedor.g1app.view;

import android.view.ViewTreeObserver;

/**
 * Reads the header's full height once it has been laid out: pulling further than that arms a
 * refresh.
 */
class AutoLoadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XAutoLoadListView listView;

    AutoLoadLayoutListener(XAutoLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.refreshHeight = listView.headerContent.getHeight();
        // Removed after the first call, so refreshHeight comes from the first layout and later
        // header changes do not update it.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
