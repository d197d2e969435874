package com.norvedor.g1app.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that XAutoLoadListView also calls while its header or footer moves.
 */
public interface AutoLoadScrollListener extends AbsListView.OnScrollListener {
    /**
     * Called in addition to onScroll while the header or footer moves.
     */
    void onViewScrolled(View view);
}
