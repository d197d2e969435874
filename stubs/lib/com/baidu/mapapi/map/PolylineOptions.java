/*
 * Stand-in for the Baidu Map SDK's PolylineOptions: collects a line's points (copied, so the
 * caller may reuse its list), colour and width for BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<LatLng>();
    private int color = 0xFF000000;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, color, width);
    }
}
