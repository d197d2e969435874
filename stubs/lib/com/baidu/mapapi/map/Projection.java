/*
 * Stand-in for the Baidu Map SDK's Projection: turns a point into screen pixels with the linear
 * projection of the BaiduMap stand-in, around the map centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng target;
    private final double degreesPerPixel;
    private final int centerX;
    private final int centerY;

    Projection(LatLng target, double degreesPerPixel, int centerX, int centerY) {
        this.target = target;
        this.degreesPerPixel = degreesPerPixel;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng point) {
        int x = (int) Math.round(centerX + (point.longitude - target.longitude) / degreesPerPixel);
        int y = (int) Math.round(centerY - (point.latitude - target.latitude) / degreesPerPixel);
        return new Point(x, y);
    }

    LatLng fromScreen(int x, int y) {
        return new LatLng(target.latitude - (y - centerY) * degreesPerPixel,
                target.longitude + (x - centerX) * degreesPerPixel);
    }
}
