/*
 * Receives "pay" broadcasts for the order detail screen. A result extra of 0 calls onPaySuccess,
 * and any other value calls onPayFailure.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;

class PayResultReceiver extends BroadcastReceiver {
    final ActOrderDetail orderDetailActivity;

    PayResultReceiver(ActOrderDetail detail) {
        this.orderDetailActivity = detail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "pay".equals(intent.getAction())) {
            // A missing extra reads as -1, so it is treated as a failure.
            int status = intent.getIntExtra("result", -1);
            if (status == 0) {
                LogUtil.error2(this.orderDetailActivity.TAG, "支付成功");
                this.orderDetailActivity.onPaySuccess();
                return;
            }
            LogUtil.error2(this.orderDetailActivity.TAG, "支付失败:" + status);
            this.orderDetailActivity.onPayFailure();
        }
    }
}
