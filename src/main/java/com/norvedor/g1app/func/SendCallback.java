/*
 * Adapts xUtils request callbacks to this package's Handler protocol: start posts 101, success
 * posts 103 with the response text, and failure or cancellation posts 104. Every message is
 * skipped when the Handler is null, so such a request runs without notifying anyone.
 */
package com.norvedor.g1app.func;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvedor.g1app.basefunc.LogUtil;

class SendCallback extends RequestCallBack<String> {
     SendCallback(NetUtils pNetUtils, Handler pHandler) {
            owner = pNetUtils;
            handler = pHandler;
        }

        @Override
        public void onStart() {
            super.onStart();
            if( handler != null )
            handler.sendMessage(handler.obtainMessage(101, null));
        }

        @Override
        public void onLoading(long pTotal, long pCurrent, boolean pIsUploading) {
            super.onLoading(pTotal, pCurrent, pIsUploading);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if( handler != null ) {
            // Cancellation reuses 104 but with a null object, which lets receivers tell it apart
            // from a real failure that carries the HttpException.
            handler.sendMessage(handler.obtainMessage(104, null));
            }
        }

        /**
         * 请求成功，把结果发给handler
         */
        @Override
        public void onSuccess(ResponseInfo<String> pArg0) {
            if( handler != null )
            handler.sendMessage(handler.obtainMessage(103, pArg0.result));
            LogUtil.notice("NetUtils", "xUtilsSend--成功--" + pArg0.result);
        }


        @Override
        public void onFailure(HttpException e, String pArg1) {
            if( handler != null )
            handler.sendMessage(handler.obtainMessage(104, e));
            LogUtil.info2("NetUtils", "xUtilsSend--加载失败---" + e);
        }

        final Handler handler;
        final NetUtils owner;
    }
