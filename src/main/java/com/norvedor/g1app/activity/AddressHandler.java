/*
 * Updates the address screen on its own thread when a message arrives, holding the screen only
 * through a weak reference so that a queued message cannot keep a finished screen in memory.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class AddressHandler extends Handler{

    private WeakReference<ActAddress> addressRef;
    public AddressHandler(ActAddress address){
        addressRef = new WeakReference<ActAddress>(address);
    }

    @Override
    public void handleMessage(Message msg) {


        // A null result means the screen is no longer reachable, and the message is dropped.
        ActAddress address = addressRef.get();
        if (address != null) {
            switch (msg.what) {
                case 7:     //获取地址
                    address.locationLayout.setVisibility(View.GONE);
                    address.locationIcon.setVisibility(View.VISIBLE);
                    // Message 7 needs a non-null obj, since toString is called on it. Its text
                    // replaces the position label, the loading layout is hidden and the location
                    // icon is shown.
                    address.positionHereText.setText(msg.obj.toString());
                    break;
                default:
                    break;

            }
        }
    }
}
