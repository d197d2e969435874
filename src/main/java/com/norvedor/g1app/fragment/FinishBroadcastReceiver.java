/*
 * Listens for the "finish" broadcast and closes the main screen only when the stored "user_online"
 * flag is false, so a logged-in session keeps the screen open.
 */
package com.norvedor.g1app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final FrgActMain activity;

    FinishBroadcastReceiver(FrgActMain main) {
        activity = main;
    }

    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so this receiver acts on "finish" alone.
        if (intent == null || !"finish".equals(intent.getAction())) {
            return;
        }

        // The flag comes from the application context, not the activity, so the same stored value
        // is read whatever screen sent the broadcast.
        boolean userOnline = SharePreferUtil.getBoolean2(activity.getApplicationContext(), "shareprefer_main", "user_online");
        if (!userOnline) {
            LogUtil.info2(activity.tag, "退出广播");
            activity.finish();
            return;
        }

        LogUtil.info2(activity.tag, "广播不退出");
    }
}
