/*
 * Stand-in for the Baidu Map SDK's MapStatus: the camera state a BaiduMap reports, with the
 * centre, zoom, visible bounds and the centre's screen point.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, LatLngBounds bound, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
        this.targetScreen = targetScreen;
    }
}
