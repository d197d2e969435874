/*
 * Listens for broadcasts with action "pay" and queries the pay list's orders again when the
 * "result" extra is 0.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;

/**
 * @desc : 支付结果广播接收器
 */
class PayResultReceiver2 extends BroadcastReceiver{

    final ActPayList list;
    PayResultReceiver2(ActPayList list){
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && "pay".equals(intent.getAction())){
            // A missing extra reads as -1, so a missing extra and any nonzero result are ignored
            // without logging.
            int result = intent.getIntExtra("result", -1);
            if (result == 0) {
                LogUtil.error2(list.logTag, "支付成功");
                list.queryOrders();
            }
        }
    }
}
