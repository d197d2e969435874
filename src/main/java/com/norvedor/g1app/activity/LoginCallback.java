/*
 * Completes a login request for the login screen. Every outcome closes the loading dialog; only
 * success hands the response to the shared login handler and then uploads the push channel id.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.MyPushMessageReceiver;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

/**
 * 用户登入请求回调
 */
class LoginCallback implements ResultCallback {

    final ActLogin login;

    LoginCallback(ActLogin context) {
        this.login = context;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.information(login.logTag, "登入成功:");
        login.loadingDialog.dismiss();
        UserUtils.handleLoginResponse(login.logTag, result, login, true);

        // Runs after the response has been handled, so the channel id is uploaded on each
        // successful login.
        MyPushMessageReceiver.uploadChannelId(login.getApplicationContext());
    }

    @Override
    public void onError(String error) {
        LogUtil.information(login.logTag, "登入失败:" + error);


        login.loadingDialog.dismiss();
    }

    @Override
    public void onNetworkError(String error) {
        LogUtil.information(login.logTag, "登录超时:" + error);
        login.loadingDialog.dismiss();
    }
}
