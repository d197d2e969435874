/*
 * Broadcast receiver that finishes its BaseActivity when an intent with the action "finish"
 * arrives; other actions and a null intent are ignored.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    FinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("finish".equals(action)) {
                activity.finish();
            }
        }
    }
}
