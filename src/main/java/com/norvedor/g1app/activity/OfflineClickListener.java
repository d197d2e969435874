/*
 * Any click on the offline screen's bound view logs the user out.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class OfflineClickListener implements View.OnClickListener {
    final ActOffline offlineActivity;

    OfflineClickListener(ActOffline offline) {
        this.offlineActivity = offline;
    }

    @Override
    public void onClick(View v) {
        this.offlineActivity.logout();
    }
}
