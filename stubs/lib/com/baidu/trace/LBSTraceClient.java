/*
 * Stand-in for the Baidu Trace SDK's LBSTraceClient: a small in-memory trace service. It keeps the
 * points each entity (device) uploads through upload(), and answers a history track query with
 * that entity's points whose time lies within [startTime, endTime], in time order and paged, as
 * the service's JSON: status 0, size (points in the page), total, distance (metres along all the
 * points in range) and points, each with location [longitude, latitude] and loc_time. The points
 * are not denoised or bound to roads. The answer comes on a thread of its own, as the SDK's
 * callbacks do; nothing goes to the network.
 */
package com.baidu.trace;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {

    /** Per entity name, its points as {time in epoch seconds, longitude, latitude}. */
    private static final Map<String, List<double[]>> POINTS = new HashMap<String, List<double[]>>();

    public LBSTraceClient(Context context) {
    }

    /** The device's upload of one point of entityName at time (epoch seconds). */
    public static void upload(String entityName, long time, double longitude, double latitude) {
        synchronized (POINTS) {
            if (!POINTS.containsKey(entityName)) {
                POINTS.put(entityName, new ArrayList<double[]>());
            }
            POINTS.get(entityName).add(new double[]{time, longitude, latitude});
        }
    }

    /**
     * serviceId, simpleReturn and isProcessed are ignored in this stub; the Trace SDK sends them
     * to the service along with the query.
     */
    public void queryProcessedHistoryTrack(long serviceId, final String entityName, int simpleReturn,
                                           int isProcessed, final int startTime, final int endTime,
                                           final int pageSize, final int pageIndex,
                                           final OnTrackListener listener) {
        Thread answer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onQueryHistoryTrackCallback(
                            track(entityName, startTime, endTime, pageSize, pageIndex));
                } catch (JSONException e) {
                    listener.onRequestFailedCallback(e.toString());
                }
            }
        }, "trace");
        // The app's callback may loop on this thread (Looper.loop), so it must not keep the VM up.
        answer.setDaemon(true);
        answer.start();
    }

    private static String track(String entityName, int startTime, int endTime, int pageSize,
                                int pageIndex) throws JSONException {
        List<double[]> found = new ArrayList<double[]>();
        synchronized (POINTS) {
            if (POINTS.containsKey(entityName)) {
                for (double[] p : POINTS.get(entityName)) {
                    if (p[0] >= startTime && p[0] <= endTime) {
                        found.add(p);
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        double distance = 0;
        for (int i = 1; i < found.size(); i++) {
            distance += metres(found.get(i - 1), found.get(i));
        }
        int from = Math.min(Math.max(0, (pageIndex - 1) * pageSize), found.size());
        List<double[]> page = found.subList(from, Math.max(from, Math.min(from + pageSize, found.size())));
        JSONArray points = new JSONArray();
        for (double[] p : page) {
            points.put(new JSONObject().put("location", new JSONArray().put(p[1]).put(p[2]))
                    .put("loc_time", (long) p[0]));
        }
        return new JSONObject().put("status", 0).put("size", page.size()).put("total", found.size())
                .put("distance", distance).put("points", points).toString();
    }

    /** Great-circle distance between two points (haversine, mean Earth radius). */
    private static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[2]);
        double lat2 = Math.toRadians(b[2]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
