/*
 * Gives a rough map scale: the diagonal of the visible bounds in degrees, divided by the given
 * screen height.
 */
package com.norvedor.g1app.basefunc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLngBounds;

public class MapScaleUtil
{
	public static double getScaleRatio(BaiduMap baiduMap,double screenHight)
	{
		LatLngBounds latLngBounds = baiduMap.getMapStatus().bound;
		double spanlaititude = latLngBounds.northeast.latitude-latLngBounds.southwest.latitude;
		double spanlongitude = latLngBounds.northeast.longitude-latLngBounds.southwest.longitude;
		// For example, spans of 0.03 and 0.04 degrees give a diagonal of 0.05, which over 1000
		// gives 0.00005 per unit of height.
		return Math.sqrt(spanlaititude*spanlaititude+spanlongitude*spanlongitude)/screenHight;
	}
}
