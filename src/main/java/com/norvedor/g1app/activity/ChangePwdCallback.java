/*
 * After a successful password change, the user is sent to the login screen through
 * IntentUtil.goToLogin. Operation and network errors are ignored, so the page stays open.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 修改密码回调。
 */
class ChangePwdCallback implements ResultCallback {

    final ActChangePwd pwd;

    ChangePwdCallback(ActChangePwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onSuccess(String result) {
        IntentUtil.goToLogin(pwd);
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onNetworkError(String errorMsg) {
    }
}
