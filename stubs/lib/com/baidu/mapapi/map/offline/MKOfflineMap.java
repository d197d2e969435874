/*
 * Stand-in for the Baidu Map SDK's MKOfflineMap: answers from a city catalogue that the start or a
 * test gives through setCatalogue (standing for the map service's), and keeps the local city maps
 * in an in-memory list. Starting a catalogue city adds it to the local maps under its name and
 * size; with no map data to fetch, its download then advances to 100% in steps on the main thread,
 * each reported to the listener (TYPE_DOWNLOAD_UPDATE with the city id). Pause stops the steps and
 * start goes on from there. Importing finds no package.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;

public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 1;

    /** Ratio added by each download step, and the time between two steps. */
    private static final int STEP = 25;
    private static final long STEP_MILLIS = 500;

    private static final ArrayList<MKOLSearchRecord> catalogue = new ArrayList<MKOLSearchRecord>();
    private final ArrayList<MKOLUpdateElement> localMaps = new ArrayList<MKOLUpdateElement>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Stands for the map service's catalogue: only the start or a test gives it. */
    public static void setCatalogue(MKOLSearchRecord... cities) {
        catalogue.clear();
        catalogue.addAll(Arrays.asList(cities));
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<MKOLSearchRecord>(catalogue);
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(catalogue);
    }

    /** The catalogue's cities whose name holds the text. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord city : catalogue) {
            if (city.cityName.contains(name)) {
                found.add(city);
            }
        }
        return found;
    }

    /** Copies of the local maps, or null when there is none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> copies = new ArrayList<MKOLUpdateElement>();
        for (MKOLUpdateElement element : localMaps) {
            copies.add(copy(element));
        }
        return copies.isEmpty() ? null : copies;
    }

    /** A copy of the local map's state, or null. */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        MKOLUpdateElement element = local(cityID);
        return element == null ? null : copy(element);
    }

    private static MKOLUpdateElement copy(MKOLUpdateElement element) {
        MKOLUpdateElement copy = new MKOLUpdateElement();
        copy.cityID = element.cityID;
        copy.cityName = element.cityName;
        copy.size = element.size;
        copy.ratio = element.ratio;
        return copy;
    }

    private MKOLUpdateElement local(int cityID) {
        for (MKOLUpdateElement element : localMaps) {
            if (element.cityID == cityID) {
                return element;
            }
        }
        return null;
    }

    /** Adds a catalogue city to the local maps if it is not there yet and goes on with its download. */
    public boolean start(int cityID) {
        MKOLUpdateElement element = local(cityID);
        if (element == null) {
            for (MKOLSearchRecord city : catalogue) {
                if (city.cityID == cityID) {
                    element = new MKOLUpdateElement();
                    element.cityID = cityID;
                    element.cityName = city.cityName;
                    element.size = city.size;
                    localMaps.add(element);
                    break;
                }
            }
            if (element == null) {
                return false;
            }
        }
        step(element);
        return true;
    }

    /** Schedules the download's next step, unless it is complete. */
    private void step(final MKOLUpdateElement element) {
        mainHandler.removeCallbacksAndMessages(element);
        if (element.ratio >= 100) {
            return;
        }
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                element.ratio = Math.min(100, element.ratio + STEP);
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
                }
                step(element);
            }
        }, element, SystemClock.uptimeMillis() + STEP_MILLIS);
    }

    /** Stops the city's download steps; true when the city is local. */
    public boolean pause(int cityID) {
        MKOLUpdateElement element = local(cityID);
        if (element != null) {
            mainHandler.removeCallbacksAndMessages(element);
        }
        return element != null;
    }

    public boolean remove(int cityID) {
        MKOLUpdateElement element = local(cityID);
        if (element != null) {
            mainHandler.removeCallbacksAndMessages(element);
        }
        return localMaps.remove(element);
    }

    /** Stops every download step and lets the listener go. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Number of packages imported from storage: there are none to find. */
    public int importOfflineData() {
        return 0;
    }
}
