/*
 * Holds the list-edge callbacks for the community list. Reaching the top hides the footer and
 * reloads from the network, and reaching the bottom requests the next page when the paging state
 * allows it.
 */
package com.norvedor.g1app.fragment;

import android.text.format.DateUtils;
import android.view.View;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.listview.ListLoadCallback;

class CommunityLoadMoreListener implements ListLoadCallback {
	
	final FrgCommunity community;
	
	CommunityLoadMoreListener(FrgCommunity community) {
		this.community = community;
	}

	@Override
	public void onTop() {
		community.footerView.setVisibility(View.GONE);
		DateUtils.formatDateTime(community.context.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		community.refreshFromNetwork();
	}

	@Override
	public void onBottom() {
		LogUtil.notice(community.tag, "onLoadingMore--mPage=" + community.page);
		LogUtil.notice(community.tag, "onLoadingMore--mCurrentPage=" + community.loadedPage);
		// Loading more needs at least one blog shown, a page already loaded and noMoreData unset.
		// Page equal to loadedPage marks no request in flight; for example, loadedPage 2 sets page
		// to 3 and loads it.
		if (community.blogs.size() > 0 && community.loadedPage > 0 && !community.noMoreData){
			if(community.loadedPage == community.page){
				community.page = community.loadedPage + 1;
				community.loadCircleInfo();
			}
		}
		// The list is told the load-more step has finished on every path, including when no page
		// was requested.
		community.listView.onLoadMoreComplete();
	}

}
