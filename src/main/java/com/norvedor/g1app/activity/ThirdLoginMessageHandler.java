/*
 * A second handler for the same screen with fewer messages. Message 8 passes its text to
 * parseVerifyCode rather than parseRegisterResult, message 14 shows a toast and all other messages
 * are ignored. The screen is held through a weak reference.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ThirdLoginMessageHandler extends Handler {

    private WeakReference<ActThirdLoginRegister> registerRef;
    public ThirdLoginMessageHandler(ActThirdLoginRegister register){
        registerRef = new WeakReference<ActThirdLoginRegister>(register);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ActThirdLoginRegister register = registerRef.get();
        if (register != null) {
            if(msg.what == 8){
                // obj must be non-null for message 8, since toString is called on it.
                register.parseVerifyCode(msg.obj.toString());
            }else if(msg.what == 14){
                Toast.makeText(register, "", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
