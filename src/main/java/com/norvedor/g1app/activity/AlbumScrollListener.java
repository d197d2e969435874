/*
 * Drives paged loading and image-load pausing for the album grid.
 */
package com.norvedor.g1app.activity;

import android.widget.AbsListView;
import android.widget.Toast;

class AlbumScrollListener implements AbsListView.OnScrollListener {

    final ActAlbumXList albumList;

    AlbumScrollListener(ActAlbumXList albumList) {
        this.albumList = albumList;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires only when the last item is visible, no load is running, the grid is not empty and
        // over a second has passed since the last trigger; for example first 12 plus 9 visible
        // reaches 21 of 21 items.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && !albumList.isLoadingMore
                && totalItemCount != 0 && System.currentTimeMillis() - albumList.lastRequestTime > 1000) {
            albumList.lastRequestTime = System.currentTimeMillis();
            // While hasMore is false the next page loads; once an empty page has set it true, the
            // else branch marks loading and shows a toast when the window runs past the total.
            if (!albumList.hasMore) {
                albumList.isLoadingMore = true;
                albumList.loadNextPage();
            } else if (firstVisibleItem + visibleItemCount > totalItemCount) {
                albumList.isLoadingMore = true;
                Toast.makeText(albumList.getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Images load only when scrolling stops, and the refresh then draws what was skipped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (albumList.adapter != null) {
                albumList.adapter.setImageLoadPaused(true);
            }
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (albumList.adapter != null) {
                albumList.adapter.setImageLoadPaused(false);
                albumList.adapter.notifyDataSetChanged();
            }
        }
    }
}
