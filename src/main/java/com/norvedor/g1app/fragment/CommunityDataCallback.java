/*
 * Handles the result of a community blog-list request. On every outcome it ends the list's
 * pull-to-refresh state, and on success it parses the JSON and caches it per page. The page and
 * loadedPage fields on FrgCommunity are shared with the load-more logic, which requests the next
 * page only while the two are equal.
 */
package com.norvedor.g1app.fragment;

import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;

class CommunityDataCallback implements ResultCallback {
	
	final FrgCommunity community;
	
	CommunityDataCallback(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onSuccess(String result) throws JSONException {
		if (community.getActivity() != null) {
			((TextView)community.getActivity().findViewById(R.id.r_tv_title_text)).setText(R.string.community);
		}
		if (community.listView != null) {
			community.listView.onRefreshComplete();
		}
		LogUtil.info2(community.tag, "通过网络获取的数据取圈子=" + result);
		// The response is cached only when parseBlogJson reports success, so a payload that fails
		// to parse is not stored.
		if (community.parseBlogJson(result)) {
			SharePreferUtil.saveCommData(community.context, result, community.loadedPage);
		}
		// Setting page equal to loadedPage meets the condition onBottom needs before it asks for
		// page loadedPage + 1.
		community.page = community.loadedPage;
	}
	
	@Override
	public void onError(String code) {
		if (community.listView != null) {
			community.listView.onRefreshComplete();
		}
		// Page 0 means nothing has been shown yet, so the failure layout is shown; otherwise only
		// the title reports the error and the existing items stay.
		if (community.page == 0) {
			community.showLoadFailed();
		} else if (community.getActivity() != null) {
			((TextView)community.getActivity().findViewById(R.id.r_tv_title_text)).setText(R.string.get_info_failed);
		}
	}
	
	@Override
	public void onNetworkError(String error) {
		if (community.listView != null) {
			community.listView.onRefreshComplete();
		}
		// Unlike onError, this path resets page to loadedPage first, so a failed load-more request
		// can be repeated by the next scroll to the bottom.
		community.page = community.loadedPage;
		if (community.page == 0) {
			community.showLoadFailed();
		} else if (community.getActivity() != null) {
			((TextView)community.getActivity().findViewById(R.id.r_tv_title_text)).setText(R.string.get_info_failed);
		}
	}
	
}
