/*
 * Sends requests through NetUtils and routes each reply back to an optional ResultCallback through
 * a ResponseHandler built with this instance. sendRequest checks connectivity and adds the stored
 * sessionId, and the post methods choose the connect type and the API address. handleJsonResult
 * reads the reply's result field and chooses success, forced offline, or an error with a toast.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**基础网络请求类：需要一个ResultCallback去接收回调值 并且使用响应处理handler*/
public class NetworkRequest {

    final String logTag = this.getClass().getSimpleName();
    private Context context;
    ResultCallback callback;
    private ResponseHandler responseHandler;

    public NetworkRequest(Context context,  ResultCallback callback) {
        // Progress dispatch is on by default.
        this(context,callback, true);
    }

    public NetworkRequest(Context context,  ResultCallback callback, boolean showProgress) {
        this.context=context;
        this.callback = callback;
        this.responseHandler = new ResponseHandler(this,this.context, showProgress);
    }

    public void sendRequest(int connectType, String url, String request,
                                      boolean showProgress, Map<String, Object> params, Map<String, File> files) {
        // A null context skips the connectivity check and goes straight on to the request.
        if (context!=null&&NetUtils.isNetworkAvailable(context)== false) {//无网络
            Toast.makeText(context, "网络连接不可用，请检查~~~", Toast.LENGTH_SHORT).show();
            if(callback!=null){callback.onNetworkError("");}
            return;
        }
        String sessionId= SharePreferUtil.getString2(context,"shareprefer_main","sessionId");//获取存储的sessionId
        // params must be a writable map whenever a session id is stored; with connect type 2 it is
        // left as given.
        if(!TextUtils.isEmpty(sessionId)&&connectType!=2){params.put("sessionId",sessionId);}//connectType为2时不添加；params是key-Object
        // The reply arrives later as a message on responseHandler, not as a return value.
        NetUtils.getInstance().request(connectType, url, request, showProgress, params, files, responseHandler);
    }
    public void postWithFiles(String request, Map<String, Object> params, Map<String, File> files) {
        // No files means connect type 1, otherwise type 0; both post to the bare API address with
        // showProgress false.
        if (files == null) {
            sendRequest(1, AppBmap.getInstance().getApiUrl(), request, false, params, files);
        } else {
            sendRequest(0, AppBmap.getInstance().getApiUrl(), request, false, params, files);
        }
    }
    public void postBuffer(String request, Map<String, Object> params) {
        // The base address is joined to this path with no separator, so it needs a trailing slash.
        sendRequest(1, AppBmap.getInstance().getApiUrl()+"ibs_frame/ibs/interfaces/buffer", request, true, params, null);
    }
    public void postBuffer(String request, Map<String, Object> params, boolean showProgress) {
        sendRequest(1, AppBmap.getInstance().getApiUrl()+"ibs_frame/ibs/interfaces/buffer", request, showProgress, params, null);
    }
    /**
     * Sets the handler's loading text and returns this, so the call can be chained.
     */
    public NetworkRequest setRequestTag(String loadingText){
        if(responseHandler!=null){
            responseHandler.setLoadingText(loadingText);
        }
        return  this;
    }
    /**
     * Turns the handler's forwarding of messages to its parent on or off; JSON handling runs
     * either way.
     */
    public void setShowProgress(boolean isShow){
        if(responseHandler!=null){
            responseHandler.setDispatchEnabled(isShow);
        }
    }
    final void handleJsonResult( String content)throws JSONException{
        // Invalid JSON throws here, and ResponseHandler catches it and reports onNetworkError with
        // an empty string.
        JSONObject json=new JSONObject(content);
        LogUtil.info2(logTag,"Result_Json="+System.currentTimeMillis()/1000);
        LogUtil.info2(logTag,"Json="+content.toString());
        String result = json.optString("result");
        // result is compared as text, so a JSON number 1 also yields "1" through optString; a
        // missing field gives "" and no branch runs.
        if (result.equals("1")) {
            // A JSONException thrown by the callback also ends in onNetworkError.
            if(callback!=null){callback.onSuccess( content);}
        } else if (result.equals("-1")) {
            // A -1 reply without a data object throws JSONException, which also ends in
            // onNetworkError.
            JSONObject data = json.getJSONObject("data");//数据
            String dataCode = data.optString("dataCode");
            // dataCode 1000 sends the user offline, and no callback is called.
            if (dataCode.equals("1000")) {
                IntentUtil.goOffline(context);
            } else {
                String msg = json.optString("message");
                // The bind-phone message is still passed to onError, just without a toast.
                if(!"请绑定手机".equals(msg)){
                    Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
                }
                if(callback!=null)callback.onError(content);
            }
        }
    }

}
