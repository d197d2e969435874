/*
 * Receives a Baidu location fix for the phone and shows it as the "my location" point on the
 * car-state fragment's map. The first fix also centres the map on that point, and the location
 * client is stopped once the fix has been handled.
 */
package com.norvedor.g1app.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.norvedor.g1app.basefunc.LogUtil;

/** 百度定位结果 **/
public class CarLocationListener implements BDLocationListener{
	
	final FrgCarState carState;
	
	public CarLocationListener(FrgCarState carState) {
		this.carState = carState;
	}
	
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Without a fix or a map view the method returns here, before stop is called, so the
		// location client keeps running.
		if (bdLocation == null || carState.mapView == null) {
			return;
		}
		
		LogUtil.info2("FrgCarState", "手机位置:" + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + " " 
				+ bdLocation.getAddrStr() + bdLocation.getStreet() + " mIsWifiApLocation:" + carState.isTrackInitDone);
		
		// Direction is fixed at 0, while the accuracy radius and speed come straight from the fix.
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(bdLocation.getRadius())
		.direction(0)
		.speed(bdLocation.getSpeed())
		.latitude(bdLocation.getLatitude())
		.longitude(bdLocation.getLongitude()).build();
		carState.baiduMap.setMyLocationData(locData);
		
		// isFirstPosition limits the camera move to zoom level 16 to a single time; later fixes
		// only update the location point.
		if (carState.isFirstPosition) {
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 16f);
			// A failed animation is only logged, so the flag below is still cleared.
			try {
				if (carState.baiduMap != null && msu != null) {
					carState.baiduMap.animateMapStatus(msu);
				}
			} catch (Exception e) {
				LogUtil.error2("FrgCarState", e.toString());
			}
			carState.isFirstPosition = false;
		}
		
		carState.locationClient.stop();
	}
}
