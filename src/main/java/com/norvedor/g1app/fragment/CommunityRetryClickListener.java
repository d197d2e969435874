/*
 * Retry button handler that disables the button to block repeat taps, then reloads the community
 * data from the network.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class CommunityRetryClickListener implements View.OnClickListener {
	
	final FrgCommunity community;
	
	CommunityRetryClickListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onClick(View v) {
		community.reloadButton.setEnabled(false);
		community.refreshFromNetwork();
	}
	
}
