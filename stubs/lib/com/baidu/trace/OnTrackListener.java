/* Stand-in for the Baidu Trace SDK's OnTrackListener: receives the answers of LBSTraceClient queries. */
package com.baidu.trace;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    /** The history track as JSON. */
    public void onQueryHistoryTrackCallback(String result) {
    }
}
