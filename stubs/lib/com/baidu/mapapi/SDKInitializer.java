/*
 * Stand-in for the Baidu Map SDK's SDKInitializer: there is no map engine or licence check to
 * start, so initialize only keeps the application context for the stand-ins that need one
 * (GeoCoder hands reverse geocoding to android.location.Geocoder).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it is called. */
    public static Context getContext() {
        return appContext;
    }
}
