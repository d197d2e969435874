/*
 * Pairs a map marker with its GPS record. getLatLng parses the record's latitude and longitude
 * strings into a new LatLng on every call, and throws on non-numeric text.
 */
package com.norvedor.g1app.fragment;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.norvedor.g1app.data.DataGPSInfos;

class TrackMarker
{
    private DataGPSInfos gpsInfo;
    private Marker marker;

    /**
     * 获取marker
     */
    public Marker getMarker()
    {
        return marker;
    }

    /**
     * 获取坐标
     */
    public LatLng getLatLng()
    {
        return new LatLng(Double.parseDouble(gpsInfo.getmLatitude()),
                Double.parseDouble(gpsInfo.getmLongitude()));
    }
}
