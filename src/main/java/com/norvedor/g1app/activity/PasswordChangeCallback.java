/*
 * After a successful password change, closes the dialog, shows a confirmation toast and opens the
 * phone login screen with an empty argument; errors and network failures do nothing, so the dialog
 * stays open.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.func.ResultCallback;

class PasswordChangeCallback implements ResultCallback {
    final ActUserInfos userInfos;

    PasswordChangeCallback(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onSuccess(String str) {
        this.userInfos.dialog.dismiss();
        this.userInfos.toaster.show("密码修改成功");
        IntentUtil.goToLoginWithPhone(this.userInfos, "");
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNetworkError(String str) {
    }
}
