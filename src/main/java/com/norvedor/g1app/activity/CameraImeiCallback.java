/*
 * Handles the server's answer to renaming the device identified by settings.carImei. On success,
 * updateDeviceName writes the new name from settings.carImeiName into preferences. On either
 * failure kind, settings.savedImeiName is written under car_imei_name in the shareprefer_main
 * file, so the stored name is set back to the value the activity kept aside.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 修改车机名称的回调。
 */
class CameraImeiCallback implements ResultCallback {

    final ActCameraSettings settings;

    CameraImeiCallback(ActCameraSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.information(settings.tag, settings.tag + "_update iemiName success" + result);
        SharePreferUtil.updateDeviceName(settings.getApplicationContext(), settings.carImei,
                settings.carImeiName);
    }

    @Override
    public void onError(String errorMsg) {
        LogUtil.information(settings.tag, settings.tag + "_update iemiName operationFail:" + errorMsg);
        SharePreferUtil.putString(settings.getApplicationContext(), "shareprefer_main",
                "car_imei_name", settings.savedImeiName);
    }

    @Override
    public void onNetworkError(String errorMsg) {
        LogUtil.information(settings.tag, settings.tag + "_update iemiName netConnectFail:" + errorMsg);
        SharePreferUtil.putString(settings.getApplicationContext(), "shareprefer_main",
                "car_imei_name", settings.savedImeiName);
    }
}
