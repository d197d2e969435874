/*
 * Reports the outcome of a save request from ActUserInfos with a toast, using distinct messages
 * for success, server error and network failure; no other state changes.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.func.ResultCallback;

class SaveResultCallback implements ResultCallback {
    final ActUserInfos userInfos;

    SaveResultCallback(ActUserInfos actUserInfos) {
        this.userInfos = actUserInfos;
    }

    @Override
    public void onSuccess(String str) {
        this.userInfos.toaster.show("保存成功！");
    }

    @Override
    public void onError(String str) {
        this.userInfos.toaster.show("操作失败");
    }

    @Override
    public void onNetworkError(String str) {
        this.userInfos.toaster.show("网络连接失败");
    }
}
