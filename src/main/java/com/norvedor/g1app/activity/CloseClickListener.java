/*
 * Click handler that closes the OfflineMap screen by finishing that activity.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final OfflineMap offlineMap;

    CloseClickListener(OfflineMap offlineMap) {
        this.offlineMap = offlineMap;
    }

    @Override
    public void onClick(View view) {
        offlineMap.finish();
    }
}
