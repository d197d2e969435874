/*
 * Cancel callback used during activation checks. When AppUtils reports no logged-in user, the
 * stored car_imei is cleared and the long connection service is stopped. When a user is logged in,
 * it does nothing.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.OnCancelCallback;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;

/**
 * 激活结果检测监听器。
 */
class CodeDeviceCheckListener implements OnCancelCallback {

    final ActCode code;

    CodeDeviceCheckListener(ActCode code) {
        this.code = code;
    }

    @Override
    public void onCancelled() {
        if (!AppUtils.isUserLoggedIn(code.appContext)) {
            // 清掉设备IMEI并停止长连接服务。
            SharePreferUtil.putString(code, "shareprefer_main", "car_imei", "");
            NettyManager.stopNettyService(code.appContext);
        }
    }
}
