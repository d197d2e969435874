/*
 * Handles taps on the downloaded-maps list. A map whose ratio is not 100 is passed to
 * startDownload again. A map at 100 is left alone.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineMap offlineMap;

    OfflineItemClickListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MKOLUpdateElement element = (MKOLUpdateElement) offlineMap.localMapAdapter.getItem(i);
        if (element.ratio != 100) {
            offlineMap.startDownload(element.cityID, element.cityName);
        }
    }
}
