/*
 * Receives a location result from LocationReceiver as a Baidu BDLocation.
 */
package com.norvedor.g1app.func;

import com.baidu.location.BDLocation;

public interface LocationCallback {
	public void onLocation(BDLocation location);
}
