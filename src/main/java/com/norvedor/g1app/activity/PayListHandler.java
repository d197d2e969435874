/*
 * Rebinds the pay list adapter for every message it gets, whatever its what code, so background
 * queries can refresh the list on the handler's thread.
 */
package com.norvedor.g1app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * @desc : 后台查询后更新UI
 */
class PayListHandler extends Handler{

    final ActPayList list;
    PayListHandler(ActPayList list){
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        list.bindAdapter();
    }
}
