/*
 * Receives the result of the pay list request. A successful response string goes to the activity's
 * parsePayList, while server and network errors are only logged with the same message and leave
 * the screen unchanged.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * @desc : 支付列表回调
 */
class PayListCallback implements ResultCallback{

    final ActPayList list;

    PayListCallback(ActPayList list){
        this.list = list;
    }

    @Override
    public void onSuccess(String response) {
        list.parsePayList(response);
    }

    @Override
    public void onError(String error) {
        LogUtil.error2(list.logTag, "支付列表返回失败：" + error);
    }

    @Override
    public void onNetworkError(String error) {
        LogUtil.error2(list.logTag, "支付列表返回失败：" + error);
    }
}
