/*
 * Runs one Alipay payment for an order string and reports the outcome back to the order detail
 * screen. It uses handler messages and a "pay" broadcast, depending on the status code found in
 * the returned text.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norvedor.g1app.basefunc.LogUtil;

class AlipayRunnable implements Runnable {
    final ActOrderDetail orderDetailActivity;
    final String orderInfo;

    AlipayRunnable(ActOrderDetail detail, String orderInfo) {
        this.orderDetailActivity = detail;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(this.orderDetailActivity).pay(this.orderInfo);
        LogUtil.error2(this.orderDetailActivity.TAG, "支付结果...:" + result);
        // An empty result sends nothing, so the screen gets neither a success nor a failure
        // signal.
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("9000")) {
                LogUtil.information(this.orderDetailActivity.TAG, "支付成功...:");
                // Message 115 makes PayHandler dismiss loading and call onPaySuccess; the "pay"
                // broadcast with result 0 is read as success by PayResultReceiver if one is
                // registered.
                this.orderDetailActivity.payHandler.sendEmptyMessage(115);
                Intent intent = new Intent("pay");
                intent.putExtra("result", 0);
                this.orderDetailActivity.sendBroadcast(intent);
            } else if (result.contains("6001")) {
                LogUtil.information(this.orderDetailActivity.TAG, "支付失败...:用户返回");
            } else {
                LogUtil.information(this.orderDetailActivity.TAG, "支付失败...:");
                this.orderDetailActivity.payHandler.sendEmptyMessage(116);
            }
        }
    }
}
