/*
 * Handles responses to the registration screen's requests and picks the parser from the request
 * client's count: 1 means the verification code reply and 2 means the register reply. Other counts
 * ignore the response.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 注册或者验证码请求处理
 */
class RegisterCallback implements ResultCallback{

    final ActRegister register;

    RegisterCallback(ActRegister register){
        this.register = register;
    }

    @Override
    public void onSuccess(String response){
        if (register.requestClient.getRequestCount() == 1) {
            register.parseCodeResponse(response);
        } else if (register.requestClient.getRequestCount() == 2) {
            register.parseRegisterResponse(response);

            // The flags are read after parseRegisterResponse runs. Registration and phone
            // rebinding show a toast before finishing, a forgotten password finishes without one,
            // and if no flag is set the screen stays open.
            if (register.isRegister || register.isBindPhone) {
                if(register.isRegister) AppUtils.showShortToast(register.getApplicationContext(), "注册成功");
                else AppUtils.showShortToast(register.getApplicationContext(), "换绑成功");
                // 销毁当前activity
                register.finishWithResult();
            } else if (register.isForgetPassword) {
                // 忘记密码
                register.finishWithResult();
            }

        }
    }

    @Override
    public void onError(String error){
        LogUtil.information(register.TAG, "operationFail"+error);
        // Queued countdown messages with what 12 are removed before the reset, so a tick already
        // waiting cannot resume the countdown afterwards.
        register.countdownHandler.removeMessages(12);
        register.resetCountdown();
    }

    @Override
    public void onNetworkError(String error){
        // Network errors are only logged, and the countdown keeps running.
        LogUtil.information(register.TAG, "netConnectFail"+error);
    }
}
