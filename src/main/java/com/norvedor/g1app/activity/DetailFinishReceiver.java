/*
 * Finishes the details activity, logging first, when it receives a broadcast whose action is
 * exactly finish; null intents and other actions are ignored.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;

class DetailFinishReceiver extends BroadcastReceiver {

    final ActAllDetails details;

    DetailFinishReceiver(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Calling equals on the literal keeps a null action from throwing.
            if ("finish".equals(action)) {
                LogUtil.info2(details.logTag, "退出广播");
                details.finish();
            }
        }
    }
}
