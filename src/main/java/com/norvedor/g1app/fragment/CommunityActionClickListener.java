/*
 * Click handler that forwards every click to FrgCommunity.openMessages, whichever view was
 * clicked.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class CommunityActionClickListener implements View.OnClickListener {
	
	final FrgCommunity community;
	
	CommunityActionClickListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onClick(View v) {
		community.openMessages();
	}
	
}
