/*
 * Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout holding a BaiduMap; no map is
 * drawn. Touches on it are reported to the map's OnMapTouchListener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMapOptions options;
    private final BaiduMap map;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        this.options = options;
        this.map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public BaiduMapOptions getMapOptions() {
        return options;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        BaiduMap.OnMapTouchListener listener = map.getOnMapTouchListener();
        if (listener != null) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onPause() {
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is nothing to release. */
    public void onDestroy() {
    }
}
