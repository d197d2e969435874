/*
 * Stand-in for the Baidu Location SDK's LocationClient: hands on to the newest last known
 * location of android.location.LocationManager (GPS only when setOpenGps(true)), with the address
 * from android.location.Geocoder when one is asked for. Fixes go to the registered listeners on
 * the main thread: one soon after start(), one a scan span later while running (span >= 1000 ms),
 * and one 1000 ms after requestLocation(). Nothing is delivered while there is no known location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final int MIN_SPAN = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= MIN_SPAN) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(scan);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
        mainHandler.removeCallbacks(request);
    }

    /** 0 when a fix is asked for, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.removeCallbacks(request);
        mainHandler.postDelayed(request, MIN_SPAN);
        return 0;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        Location last = lastKnownLocation();
        // With no known location nothing reaches the listeners; the Baidu SDK still calls them,
        // with a location whose type marks the failure.
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation();
        location.latitude = last.getLatitude();
        location.longitude = last.getLongitude();
        location.radius = last.getAccuracy();
        location.speed = last.getSpeed();
        location.direction = last.getBearing();
        if (option.wantsAddress()) {
            fillAddress(location);
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
        return newest;
    }

    private void fillAddress(BDLocation location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.province = address.getAdminArea();
                location.city = address.getLocality();
                location.street = address.getThoroughfare();
                location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            }
        } catch (IOException e) {
            // no address: the address parts stay null
        }
    }
}
