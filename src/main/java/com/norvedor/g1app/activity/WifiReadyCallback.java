/*
 * When waiting for the Wi-Fi connection times out, this closes the connect screen's progress
 * dialog if it exists and is showing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.TimeoutListener;

class WifiReadyCallback implements TimeoutListener{          //等待连接超时

    final ActUpdateWifi wifiActivity;   //引用连接WiFi界面
    WifiReadyCallback(ActUpdateWifi input){
        wifiActivity = input;
    }

    @Override
    public void onTimeout() {
        // The two checks skip a dialog that was never created or is already closed.
        if(wifiActivity.progressHelper != null){
            if(wifiActivity.progressHelper.isShowing()){
                wifiActivity.progressHelper.dismiss();
            }
        }
    }

}
