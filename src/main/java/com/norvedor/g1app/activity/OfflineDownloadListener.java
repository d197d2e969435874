/*
 * Callback for the download confirmation dialog; only the right button acts, and the other two
 * callbacks do nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;

class OfflineDownloadListener implements DialogCallback {
    final OfflineMap offlineMap;

    OfflineDownloadListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onSure() {

    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        // The download starts only with a network connection and a chosen city, -1 meaning none;
        // if either check fails, the dialog stays open.
        if (AppUtils.checkNetwork(offlineMap.getApplicationContext(), offlineMap.toast) && offlineMap.downloadingCityId != -1) {
            offlineMap.offlineMap.start(offlineMap.downloadingCityId);
            offlineMap.showLocalMapList();
            offlineMap.toast.show("开始下载");
            // The target index is the last entry of updateElements as it stands before
            // refreshLocalMaps runs.
            offlineMap.localMapList.smoothScrollToPosition(offlineMap.updateElements.size() - 1);
            offlineMap.refreshLocalMaps();
            offlineMap.downloadDialog.dismiss();
        }
    }
}
