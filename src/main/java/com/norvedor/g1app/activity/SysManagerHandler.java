/*
 * Routes messages to the settings screen, which it holds only through a weak reference. Message 8
 * shows a feedback result from its text, and message 117 shows the cache size sent by
 * FileSearchCallback.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SysManagerHandler extends Handler{

    private WeakReference<ActSysManger> managerRef;
    public SysManagerHandler(ActSysManger manger){
        managerRef = new WeakReference<ActSysManger>(manger);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ActSysManger manager = managerRef.get();
        if (manager != null) {
            if(msg.what == 8){
                manager.showFeedbackResult(msg.obj.toString());
            }else if(msg.what == 117){
                // obj must be a Long here, matching the boxed size that FileSearchCallback sends.
                manager.showCacheSize((Long) msg.obj);
            }
        }
    }

}
