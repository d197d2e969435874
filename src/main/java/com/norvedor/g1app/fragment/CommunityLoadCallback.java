/*
 * Handles the result of the community advert request. On success it swaps the failure layout back
 * to the list, resets the title, parses the adverts and caches the raw JSON. Either error path
 * stops the refresh state and shows the failure layout.
 */
package com.norvedor.g1app.fragment;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;

class CommunityLoadCallback implements ResultCallback {
	
	final FrgCommunity community;
	
	CommunityLoadCallback(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onSuccess(String result) throws JSONException {
		// Only the loadFailedLayout null check guards this block, and listView is used inside it
		// without a check of its own.
		if (community.loadFailedLayout != null) {
			community.loadFailedLayout.setVisibility(View.GONE);
			community.listView.setVisibility(View.VISIBLE);
		}
		if (community.getActivity() != null) {
			((TextView)community.getActivity().findViewById(R.id.r_tv_title_text)).setText(R.string.community);
		}
		// Parsing runs before saving, so a payload that makes parseAdvJson throw JSONException is
		// never cached.
		community.parseAdvJson(result);
		SharePreferUtil.saveAdvert(community.context, result);
	}

	@Override
	public void onError(String code) {
		if (community.listView != null) {
			community.listView.onRefreshComplete();
		}
		community.showLoadFailed();
	} 
	
	@Override
	public void onNetworkError(String error) {
		if (community.listView != null) {
			community.listView.onRefreshComplete();
		}
		community.showLoadFailed();
	}
	
}
