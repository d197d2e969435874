/*
 * Logs the fields of a location result under the helper's tag, passes the result to the helper's
 * callback, and then stops the client.
 */
package com.norvedor.g1app.func;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norvedor.g1app.basefunc.LogUtil;

public class LocationReceiver implements BDLocationListener {
	 final LocationHelper owner;
	 public LocationReceiver(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		LogUtil.info2(owner.logTag, "location:" + location);
		LogUtil.info2(owner.logTag, "getAddrStr:" + location.getAddrStr());
		LogUtil.info2(owner.logTag, "city:" + location.getCity());
		LogUtil.info2(owner.logTag, "getDirection:" + location.getDirection());
		LogUtil.info2(owner.logTag, "getProvince:" + location.getProvince());
		LogUtil.info2(owner.logTag, "getLatitude:" + location.getLatitude());
		LogUtil.info2(owner.logTag, "getLongitude:" + location.getLongitude());
		// The client stops right after this, so despite the 1000 ms scan span the callback
		// normally sees only one fix.
		owner.callback.onLocation(location);
		owner.client.stop();
	}

}
