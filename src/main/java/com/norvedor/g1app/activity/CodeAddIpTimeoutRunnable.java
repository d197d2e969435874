/*
 * Runs when adding a device at a different server address times out: it closes the progress dialog
 * and rolls back the stored device settings.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

/**
 * 添加设备超时回调，恢复原设备信息并关闭进度框。
 */
class CodeAddIpTimeoutRunnable implements Runnable {

    final ActCode code;

    CodeAddIpTimeoutRunnable(ActCode code) {
        this.code = code;
    }

    @Override
    public void run() {
        LogUtil.information(code.tag, code.tag + "_add dif IP time out ");
        code.dismissProgress();
        // 恢复原设备信息，清空新IP
        SharePreferUtil.putString(code, "shareprefer_main", "car_imei",
                code.savedCarImei);
        SharePreferUtil.putString(code, "shareprefer_main", "dif_ip",
                "");
        SharePreferUtil.putString(code, "shareprefer_main", "car_key",
                code.savedCarKey);
        code.restartNettyService();
    }
}
