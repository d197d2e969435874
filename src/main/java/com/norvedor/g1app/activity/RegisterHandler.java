/*
 * Drives the verification code countdown on the registration screen through messages. What 12
 * continues the countdown, or resets it once countdownSeconds is zero or less, and what 14 shows a
 * network error toast; other codes do nothing.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import com.norvedor.g1app.basefunc.AppUtils;

import java.lang.ref.WeakReference;

/**
 * @desc : 倒计时更新处理器
 */
class RegisterHandler extends Handler{

    /**
     * A weak reference keeps pending messages from holding a finished activity alive; they are
     * dropped once it is collected.
     */
    private WeakReference<ActRegister> registerRef;
    public RegisterHandler(ActRegister register) {
        this.registerRef = new WeakReference<ActRegister>(register);
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        ActRegister register = registerRef.get();

        if (register != null) {
            if (msg.what == 12) {
                // A count of zero or a negative count both end the countdown.
                if (register.countdownSeconds <= 0) {
                    register.resetCountdown();
                } else {
                    // 开始倒计时
                    register.startCountdown();
                }
            }else {
                if (msg.what == 14){
                    AppUtils.showShortToast(register.getApplicationContext(), "网络异常");
                }
            }
        }
    }
}
