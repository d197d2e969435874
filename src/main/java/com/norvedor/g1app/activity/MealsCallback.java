/*
 * Receives the meals request result and hands the response to the pay screen's parseMeals. Errors
 * are only logged or ignored.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class MealsCallback implements ResultCallback {
    final ActPay payActivity;

    MealsCallback(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.information(this.payActivity.logTag, "获取套餐成功" + response);
        this.payActivity.parseMeals(response);
    }

    @Override
    public void onError(String response) {
    }

    @Override
    public void onNetworkError(String response) {
        LogUtil.error2(this.payActivity.logTag, "获取用户信息失败netConnectFail:" + response);
    }
}
