package com.norvedor.g1app.view;

import android.view.View;

/**
 * A click on the footer loads the next page.
 */
class AutoLoadClickListener implements View.OnClickListener {
    final XAutoLoadListView listView;

    AutoLoadClickListener(XAutoLoadListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // Each click calls startLoadMore; repeated clicks are not filtered here.
        listView.startLoadMore();
    }
}
