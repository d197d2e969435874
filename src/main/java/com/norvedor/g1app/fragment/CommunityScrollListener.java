/*
 * Reacts to community list scrolling. It shows the adapter's progress indicators while the list
 * moves and redraws the list when it stops. It also switches advert auto-scroll off once the list
 * has scrolled past its first rows.
 */
package com.norvedor.g1app.fragment;

import android.widget.AbsListView;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.listview.ListScrollCallback;

class CommunityScrollListener implements ListScrollCallback {
	
	final FrgCommunity community;
	
	CommunityScrollListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtil.info2(community.tag, "scrollState:" + scrollState);
		// Every scroll state change first clears the adapter's pending view.
		if (community.blogAdapter != null) {
			community.blogAdapter.clearPendingView();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (community.blogAdapter != null) {
				community.blogAdapter.setProgressVisible(true);
			}
		}
		// On idle the progress indicators are hidden and the whole list is redrawn.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (community.blogAdapter != null) {
				community.blogAdapter.setProgressVisible(false);
				community.blogAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The flag is written only when it changes: a first visible index of 4 or more turns
		// auto-scroll off, and 3 or less turns it back on.
		if (firstVisibleItem > 3 && community.scrollEnabled) {
			community.scrollEnabled = false;
		}else if (firstVisibleItem <= 3 && !community.scrollEnabled) {
			community.scrollEnabled = true;
		}
	}
	
}
