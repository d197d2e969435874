/*
 * Finishes the album detail activity when it receives a broadcast with the action "finish", which
 * lets another screen close it. Null intents and other actions are ignored.
 */
package com.norvedor.g1app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvedor.g1app.basefunc.LogUtil;

/**
 * @desc : 收到被启动Activity的退出广播
 */
class PhotosExitReceiver extends BroadcastReceiver{

    final ActPhotosDetails details;
    PhotosExitReceiver(ActPhotosDetails details){
        this.details = details;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null && "finish".equals(intent.getAction())){
            LogUtil.info2(details.TAG,"退出广播");
            details.finish();
        }
    }
}
