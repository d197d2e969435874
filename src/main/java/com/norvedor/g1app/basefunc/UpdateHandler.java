/*
 * Runs on AppUpdater's handler: 3 shows the upgrade dialog; 13 toasts the text of msg.obj and
 * cancels the notification with updater.notificationId; any other code, including 4, is ignored.
 */
package com.norvedor.g1app.basefunc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final AppUpdater updater;
    
    UpdateHandler(AppUpdater updater) {
        this.updater = updater;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                updater.showUpdateDialog();
                break;
            case 13:
                // msg.obj must be non-null here.
                Toast.makeText(updater.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                updater.notificationManager.cancel(updater.notificationId);
                break;
            default:
                break;
        }
    }
}
