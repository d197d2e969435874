/*
 * Stand-in for the Baidu Map SDK's GeoCoder: reverse geocoding hands on to
 * android.location.Geocoder (with the context kept by SDKInitializer.initialize). The result is
 * delivered to the listener on the main thread; it is an error result when Geocoder finds no
 * address, fails, or there is no context.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        if (point == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = lookUp(point);
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return result;
        }
        try {
            // Unlike the Baidu SDK, which asks Baidu's online search service, this stub asks the
            // platform Geocoder for a single address and fills only province, city, district,
            // street and street number from it.
            List<Address> found = new Geocoder(context).getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                detail.province = address.getAdminArea();
                detail.city = address.getLocality();
                detail.district = address.getSubLocality();
                detail.street = address.getThoroughfare();
                detail.streetNumber = address.getSubThoroughfare();
                result.addressDetail = detail;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        } catch (IOException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }
}
