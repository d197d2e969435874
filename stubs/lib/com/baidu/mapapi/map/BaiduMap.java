/*
 * Stand-in for the Baidu Map SDK's BaiduMap: keeps its overlays, info window, location data,
 * listeners and camera (centre and zoom) so that the app's calls take effect and can be read
 * back; no map is drawn. Overlays may be added and removed from any thread, as the app does from
 * the trace SDK's callback thread. The visible area is worked out from the map view's size with a
 * plain linear projection (360 degrees over 256 * 2^zoom pixels on both axes).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapTouchListener mapTouchListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12f;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay; the info window stays until hideInfoWindow. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public OnMapTouchListener getOnMapTouchListener() {
        return mapTouchListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    /** Moves the camera at once; there is no animation to run. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            LatLng ne = update.bounds.northeast;
            LatLng sw = update.bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            zoom = zoomToFit(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    public MapStatus getMapStatus() {
        int width = viewWidth();
        int height = viewHeight();
        Projection projection = getProjection();
        LatLng southwest = projection.fromScreen(0, height);
        LatLng northeast = projection.fromScreen(width, 0);
        LatLngBounds bound = new LatLngBounds.Builder().include(southwest).include(northeast).build();
        return new MapStatus(target, zoom, bound, new Point(width / 2, height / 2));
    }

    public Projection getProjection() {
        return new Projection(target, degreesPerPixel(zoom), viewWidth() / 2, viewHeight() / 2);
    }

    private float zoomToFit(double latSpan, double lonSpan) {
        double span = Math.max(latSpan / viewHeight(), lonSpan / viewWidth());
        if (span <= 0) {
            return MAX_ZOOM;
        }
        double fit = Math.log(360.0 / (256 * span)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(fit)));
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    /** The view's size once laid out, else the screen's. */
    private int viewWidth() {
        int width = view.getWidth();
        return width > 0 ? width : metrics().widthPixels;
    }

    private int viewHeight() {
        int height = view.getHeight();
        return height > 0 ? height : metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }
}
