/* Stand-in for the Baidu Map SDK's Overlay: an item kept in a BaiduMap's overlay list until removed. */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
