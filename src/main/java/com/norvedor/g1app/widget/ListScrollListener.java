/*
 * Scroll listener for a ListController that reports edge arrivals and scroll phases. onScroll
 * calls onListTop or onListBottom once per arrival at an edge, with the two flags blocking repeats
 * until the list moves away. onScrollStateChanged updates the host's scroll and userScrolling
 * state, and once scrolling stops it refreshes the adapter and schedules host.redners half a
 * second later.
 */
package com.norvedor.g1app.widget;

import android.os.Handler;
import android.widget.AbsListView;

/**
 * Controls scrolling
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final ListController host;
	private boolean atTop;
	private boolean atBottom;

	ListScrollListener(ListController host) {
		this.host = host;
		atTop = false;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// atTop is cleared only when the first visible item is exactly index 1, so the top
		// callback fires again only after that step away.
		if (atTop) {
			if (firstVisibleItem == 1) {
				atTop = false;
			}
		} else {
			if (firstVisibleItem == 0) {
				atTop = true;
				host.adapterHelper.onListTop();
			}
		}

		if (atBottom) {
			if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
				atBottom = false;
			}
		} else {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				atBottom = true;
				host.adapterHelper.onListBottom();
			}
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		host.setScrollEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		if (host.scrollStarted
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			host.closeExpanded();
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			host.userScrolling = true;
			host.setScrollEnabled(false);
		}

		// With touch and fling excluded, only the idle state reaches here; lastPosition is reset
		// to -1 before the refresh.
		if ((scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				&& (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
			host.userScrolling = false;
			host.lastPosition = -1;
			host.adapterHelper.refresh();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					host.redners();
				}
			}, 500L);
		}
	}
}
