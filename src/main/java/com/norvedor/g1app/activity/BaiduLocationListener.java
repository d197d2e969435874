/*
 * Takes a location fix from the Baidu location client and sets it on the map held by BaseMapDemo
 * as the "my location" data. Only the first fix also centres the map at zoom 16. The client is
 * then stopped, so each start of the client leads to at most one handled fix.
 */
package com.norvedor.g1app.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class BaiduLocationListener implements BDLocationListener {

    final BaseMapDemo mapDemo;
    public BaiduLocationListener(BaseMapDemo mapDemo) {
       this.mapDemo = mapDemo;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // map view 销毁后不在处理新接收的位置
        if (bdLocation == null || mapDemo.mapView == null) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).speed(bdLocation.getSpeed())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mapDemo.baiduMap.setMyLocationData(locData);
        // isFirstLocate is shared with BaseMapDemo, and clearing it after the first fix means
        // later fixes move the marker but leave the camera where the user put it.
        if (mapDemo.isFirstLocate ) {
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16.0f);
            try {
                if(null != mapDemo.baiduMap && null != u) {
                    mapDemo.baiduMap.animateMapStatus(u);
                }
            } catch (Exception e) {
            }
            mapDemo.isFirstLocate = false;
        }
        // The client stops even when the map was not moved, so another fix needs the client to be
        // started again.
        mapDemo.locationClient.stop();
    }

}
