/*
 * Click handler that opens the user's own blog list when the avatar view is clicked; clicks on any
 * other view id do nothing.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.R;

class CommunityClickListener implements View.OnClickListener {
	
	final FrgCommunity community;
	
	CommunityClickListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_user_avatar:
				community.openMyBlogs();
				break;
		}
	}
	
}
