/*
 * Handler for the third-party register screen, which it holds only through a weak reference.
 * Message 8 passes its text to parseRegisterResult, message 12 is one countdown tick and message
 * 14 shows a toast.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ThirdLoginHandler extends Handler{

    private WeakReference<ActThirdLoginRegister> registerRef;
    public ThirdLoginHandler(ActThirdLoginRegister register){
        registerRef = new WeakReference<ActThirdLoginRegister>(register);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ActThirdLoginRegister register = registerRef.get();
        if (register != null) {
            if(msg.what == 8){
                register.parseRegisterResult(msg.obj.toString());
            }else if(msg.what == 12){
                // At 0 seconds or fewer the countdown is reset. At 1 or more, for example 5,
                // updateCountdown runs; this handler does not post the next tick itself.
                if(register.countdownSeconds <= 0){
                    register.resetCountdown();
                }else{
                    register.updateCountdown();
                }
            }else if(msg.what == 14){
                Toast.makeText(register, "", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
