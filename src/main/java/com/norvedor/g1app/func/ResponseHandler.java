/*
 * Receives the NetUtils reply messages for one NetworkRequest. Code 103 carries JSON text for
 * handleJsonResult and code 104 carries error text for onNetworkError. The parent LoadingHandler
 * sees each message only while dispatch is enabled.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.os.Message;

import com.norvedor.g1app.basefunc.LoadingHandler;
import com.norvedor.g1app.basefunc.LogUtil;

import org.json.JSONException;

/**网络请求的响应处理：继承LoadingHandler**/
class ResponseHandler extends LoadingHandler {
    final NetworkRequest owner;
    public ResponseHandler(NetworkRequest owner, Context context, boolean dispatchEnabled) {
        super(context);
        this.owner=owner;
        this.dispatchEnabled = dispatchEnabled;
    }
    public void setDispatchEnabled(boolean dispatchEnabled) {
        this.dispatchEnabled = dispatchEnabled;
    }
    /**
     * Initialized before the constructor body runs, so the value set in the constructor wins.
     */
    private boolean dispatchEnabled = false;

    @Override
    public void handleMessage(Message msg) {
        if (dispatchEnabled) {//本类自己的屏蔽功能，需要通知的时候才通知
            super.handleMessage(msg);
        }
        if (msg.what == 103) {//成功返回json
            LogUtil.error2(owner.logTag,"联网完成！"+msg.obj.toString());
            try {
                owner.handleJsonResult( msg.obj.toString());
            } catch (JSONException e) {
                if (owner.callback!=null) {
                    owner.callback.onNetworkError("");
                }
                e.printStackTrace();
            }
        } else if (msg.what == 104) {//失败状态返回error信息
            LogUtil.error2(owner.logTag,"联网失败："+msg.obj.toString());
            if (owner.callback!=null) {
                owner.callback.onNetworkError(msg.obj.toString());
            }
        }
    }

}
