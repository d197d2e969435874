/*
 * Stand-in for the Baidu Trace SDK's LBSTraceClient: there is no trace service behind it, so a
 * history track query is answered on the main thread with an empty track
 * ({"status":0,"size":0,"total":0,"distance":0,"points":[]}); nothing goes to the network.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LBSTraceClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn,
                                           int isProcessed, int startTime, int endTime,
                                           int pageSize, int pageIndex,
                                           final OnTrackListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryHistoryTrackCallback(
                        "{\"status\":0,\"size\":0,\"total\":0,\"distance\":0,\"points\":[]}");
            }
        });
    }
}
