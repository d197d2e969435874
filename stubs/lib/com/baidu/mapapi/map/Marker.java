/* Stand-in for the Baidu Map SDK's Marker: an overlay that keeps the position, icon and looks it was given. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final float rotate;
    private final int zIndex;

    Marker(LatLng position, BitmapDescriptor icon, String title, float rotate, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.rotate = rotate;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public float getRotate() {
        return rotate;
    }

    public int getZIndex() {
        return zIndex;
    }
}
