/*
 * Handler tied to the community fragment that discards every message it receives.
 */
package com.norvedor.g1app.fragment;

import android.os.Handler;
import android.os.Message;

class CommunityEmptyHandler extends Handler{
	
	final FrgCommunity community;
	
	CommunityEmptyHandler(FrgCommunity community){
		this.community = community;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
	
}
