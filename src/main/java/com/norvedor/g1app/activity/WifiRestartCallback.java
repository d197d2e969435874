/*
 * Reacts to the result of sending the restart command from the Wi-Fi screen. Success shows a
 * toast, posts a connection state event on the default EventBus and finishes the screen. Both
 * outcomes close the progress dialog when one exists.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.SmsSendListener;

class WifiRestartCallback implements SmsSendListener {

    final ActUpdateWifi wifiActivity;   //引用连接WiFi界面
    WifiRestartCallback(ActUpdateWifi input){
        wifiActivity = input;
    }

    @Override
    public void onSendSuccess() {
        wifiActivity.toastHelper.show("重启指令已发出");
        EventBus.getDefault().post(AppUtils.buildConnectState(""));
        // finish only schedules the screen to close, so the dismiss below still runs on the live
        // screen.
        wifiActivity.finish();
        if(wifiActivity.progressHelper != null){
            wifiActivity.progressHelper.dismiss();
        }
    }
    @Override
    public void onSendFailure(String error) {
        wifiActivity.toastHelper.show("");
        if(wifiActivity.progressHelper != null){
            wifiActivity.progressHelper.dismiss();
        }
    }

}
