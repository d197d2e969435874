/*
 * Stand-in for the Baidu Map SDK's MKOfflineMap: keeps the local city maps in an in-memory list.
 * There is no catalogue server or map data behind it, so the city lists and searches are empty,
 * a started download stays at 0% and importing finds no package. Each start is reported to the
 * listener (TYPE_DOWNLOAD_UPDATE with the city id) on the main thread.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 1;

    private final ArrayList<MKOLUpdateElement> localMaps = new ArrayList<MKOLUpdateElement>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** No catalogue: empty. */
    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    /** No catalogue: empty. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>();
    }

    /** No catalogue: no city is found. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        return new ArrayList<MKOLSearchRecord>();
    }

    /** The local maps, or null when there is none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return localMaps.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(localMaps);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        for (MKOLUpdateElement element : localMaps) {
            if (element.cityID == cityID) {
                return element;
            }
        }
        return null;
    }

    /** Adds the city to the local maps if it is not there yet (no name: there is no catalogue). */
    public boolean start(final int cityID) {
        if (getUpdateInfo(cityID) == null) {
            MKOLUpdateElement element = new MKOLUpdateElement();
            element.cityID = cityID;
            element.cityName = "";
            localMaps.add(element);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
            }
        });
        return true;
    }

    /** No download runs, so there is nothing to pause; true when the city is local. */
    public boolean pause(int cityID) {
        return getUpdateInfo(cityID) != null;
    }

    public boolean remove(int cityID) {
        return localMaps.remove(getUpdateInfo(cityID));
    }

    /** Number of packages imported from storage: there are none to find. */
    public int importOfflineData() {
        return 0;
    }
}
