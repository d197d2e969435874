/* Stand-in for the Baidu Map SDK's MKOfflineMapListener: told of offline map state changes. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
