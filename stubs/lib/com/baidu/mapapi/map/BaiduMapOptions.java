/* Stand-in for the Baidu Map SDK's BaiduMapOptions: keeps the gesture and control switches set. */
package com.baidu.mapapi.map;

/**
 * Unlike the SDK, these switches turn no gesture or control off.
 */
public class BaiduMapOptions {

    boolean rotateGestures = true;
    boolean overlookingGestures = true;
    boolean scaleControl = true;
    boolean zoomControls = true;

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }
}
