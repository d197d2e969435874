/*
 * Starts the download of the tapped city; position i indexes cityBeans, so the list must show
 * cityBeans in the same order.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

class OfflineCityClickListener implements AdapterView.OnItemClickListener {
    final OfflineMap offlineMap;

    OfflineCityClickListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        offlineMap.startDownload(offlineMap.cityBeans.get(i).getCityId(), offlineMap.cityBeans.get(i).getCityName());
    }
}
