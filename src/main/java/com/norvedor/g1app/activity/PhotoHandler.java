/*
 * Delivers scale requests to the photo screen, holding it only through a weak reference so queued
 * messages do not keep it alive. PhotoLoadCallback posts message 1 with the scale.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PhotoHandler extends Handler{

    private WeakReference<ActShowPhoto> photoRef;

    public PhotoHandler(ActShowPhoto photo){
        photoRef = new WeakReference<ActShowPhoto>(photo);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ActShowPhoto photo = photoRef.get();
        if (photo != null) {
            switch (msg.what) {
                case 1:     //缩放
                    // obj must be a Float; any other type throws ClassCastException at this cast.
                    float contentScale = (Float) msg.obj;
                    photo.animateScale(contentScale);
                    break;
                default:
                    break;

            }
        }
    }
}
