/*
 * Carries one queued request to a worker thread and, when run, picks the transport by method code.
 * Code 0 uploads multipart to the base URL plus the API; codes 1 and 2 go through sendRequest. Any
 * other code sends nothing, so no Handler message follows.
 */
package com.norvedor.g1app.func;

import android.os.Handler;

import com.norvedor.g1app.basefunc.LogUtil;

import java.util.Map;

class RequestTask implements Runnable {
     RequestTask(NetUtils pNetUtils, Map pParamsMap, String pUrlStr, String pApi, int pMethod, Map pFiles, Handler pHandler, boolean pEncrypt) {
            this.params = pParamsMap;
            owner = pNetUtils;
            url = pUrlStr;
            api = pApi;
            method = pMethod;
            files = pFiles;
            handle = pHandler;
            encrypt = pEncrypt;//是否加密
        }

        @Override
        public void run() {
        	LogUtil.errorLog("NetUtils", "①联网开始---------pParams:" + params.toString());
        	LogUtil.notice("NetUtils", "pUrlStr:" + url);
        	LogUtil.notice("NetUtils", "pApi:" + api);
        	LogUtil.notice("NetUtils", "pMethod:" + method);
            // The codes shift on the way: method 1 becomes sendRequest's 0 (POST) and method 2
            // becomes 1 (GET).
            switch( method ){
            case 0: NetUtils.postMultipart( url + api, params, files, handle);
            break;
            case 1: owner.sendRequest( url, api, params, encrypt, handle,0);
            break;
            case 2: owner.sendRequest(url, api, params, encrypt, handle,1);
            break;
            default:
            break;
            }
        }

        final Handler handle;
        final String url;
        final boolean encrypt;
        final Map params;
        final Map files;
		final int method;
		final String api;
		final NetUtils owner;
}
