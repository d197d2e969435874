/*
 * Runs UI work for the pay screen on the handler's thread: a message with what 8 makes the
 * activity build its meal views, and other codes are ignored.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @desc : 主线程handler处理UI
 *          What=8,加载Meal
 */
class PayHandler2 extends Handler {
    /**
     * A weak reference keeps queued messages from holding the activity alive; once the activity is
     * collected, messages are dropped.
     */
    private WeakReference<ActPay> payRef;
    public PayHandler2(ActPay pay) {
        this.payRef = new WeakReference<ActPay>(pay);
    }

    @Override
    public void handleMessage(Message msg) {
        ActPay activity = payRef.get();
        //判空字段
        if (activity != null) {
            switch (msg.what) {
                case 8:
                    activity.buildMealViews();
                    break;
            }
        }
    }
}
