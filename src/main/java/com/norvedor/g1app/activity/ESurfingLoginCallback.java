/*
 * Handles a third-party login reply. A success is passed to UserUtils.handleLoginResponse with the
 * activity and a true flag, and the push channel id is then uploaded. An operation error or a
 * network error is only logged, with no message to the user.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.MyPushMessageReceiver;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

/**
 * 第三方登录回调。
 */
class ESurfingLoginCallback implements ResultCallback {

    final ActESurfing surfing;

    ESurfingLoginCallback(ActESurfing surfing) {
        this.surfing = surfing;
    }

    @Override
    public void onSuccess(String result) {

        UserUtils.handleLoginResponse(surfing.tag, result, surfing, true);
        MyPushMessageReceiver.uploadChannelId(surfing.getApplicationContext());
    }

    @Override
    public void onError(String errorMsg) {
        LogUtil.information(surfing.tag, "登入失败:" + errorMsg);
    }

    @Override
    public void onNetworkError(String errorMsg) {
        LogUtil.information(surfing.tag, "登录超时:" + errorMsg);
    }
}
