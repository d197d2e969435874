/*
 * Advances the advert pager automatically. Each message posts itself again after 3 seconds while
 * the fragment is active, and moves the pager to the next item when scrolling is enabled.
 */
package com.norvedor.g1app.fragment;

import android.os.Handler;
import android.os.Message;

class CommunityPageHandler extends Handler {
	
	final FrgCommunity community;
	
	CommunityPageHandler(FrgCommunity community) {
		this.community = community;
	}

	@Override
	public void handleMessage(Message msg) {
		if (community.active) {
			community.advHandler.sendEmptyMessageDelayed(msg.what, 3 * 1000);
		} else {
			// When the fragment is inactive, pending messages are removed and autoScrolling is
			// cleared, which ends the loop.
			community.advHandler.removeMessages(msg.what);
			community.autoScrolling = false;
		}

		if (community.scrollEnabled) {
			community.advPager.setCurrentItem(community.advStartIndex++);
		}
	}
	
}
