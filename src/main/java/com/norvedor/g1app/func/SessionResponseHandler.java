/*
 * Callback for the getSession request. It compares the sessionId in the response's data object
 * with the one stored in shareprefer_main. A match starts the Netty service when startNetty is
 * set, and a mismatch sends the user offline through IntentUtil.goOffline. Either way the
 * home_press flag is then cleared. Errors and network failures are only logged.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.text.TextUtils;

import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.netty.NettyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * session返回时调用
 */
final class SessionResponseHandler implements ResultCallback {

    final Context appContext;
    final boolean startNetty;

    SessionResponseHandler(Context appContext, boolean startNetty) {

        this.appContext = appContext;
        this.startNetty = startNetty;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        LogUtil.info2("UserUtils", "从后台进入getSession获取成功:" + response);
        JSONObject json = new JSONObject(response);
        // optJSONObject returns null when data is missing or is not an object, so such replies
        // change nothing. A body that is not JSON makes the constructor throw JSONException to the
        // caller.
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            String sessionId = dataJson.optString("sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                String sessionKey = SharePreferUtil.getString2(appContext, "shareprefer_main", "sessionId");
                if (sessionId.equals(sessionKey)) {                            //session相同，不需要重新登入
                    LogUtil.info2("UserUtils", "从后台进入，不需要重新登入:");
                    if (startNetty) {
                        NettyManager.startNettyService(appContext);
                    } else {
                        LogUtil.info2("UserUtils", "不要开启Netty服务");
                    }
                } else {                                                    //session不同，需要重新登入
                    LogUtil.info2("UserUtils", "从后台进入，需要重新登入:");
                    IntentUtil.goOffline(appContext);
                }
                // home_press is reset only when a non-empty sessionId came back. An empty or
                // failed reply leaves it set, so the next loadSession call sends the request
                // again.
                SharePreferUtil.putBoolean(appContext, "shareprefer_main", "home_press", false);
            } else {
                LogUtil.info2("UserUtils", "从后台进入，sessionId =null ");
            }
        }
    }

    @Override
    public void onError(String error) {
        LogUtil.info2("UserUtils", "从后台进入getSession获取失败" );
    }

    @Override
    public void onNetworkError(String errorMsg) {
        LogUtil.info2("UserUtils", "从后台进入getSession获取失败" );
    }
}
