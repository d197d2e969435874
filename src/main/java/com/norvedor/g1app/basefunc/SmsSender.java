/*
 * Sends a numeric flag as a text message to the vehicle's SIM through the server and reports the
 * outcome. sendSms reads the stored SIM number and posts it with the flag. SmsRequestCallback
 * passes the reply to handleResponse, which digs the result code out of a SOAP-shaped JSON reply
 * and hands it to handleSendResult. That method calls the optional SmsSendListener with success or
 * a readable failure text.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.text.TextUtils;

import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信工具类
 */
public class SmsSender {
    private Context context;
    private SmsResultCallback smsCallback = new SmsResultCallbackImpl(this);
    private ResultCallback requestCallback = new SmsRequestCallback(this);
    /**
     * Package-visible so the callback classes can report failures. It may be null, in which case
     * outcomes are only logged.
     */
    SmsSendListener sendListener;

    public SmsSender(Context context) {
        this.context = context;
    }

    /**
     * 解析返回
     *
     * @param response
     */
    void handleResponse(String response) {
        // An empty reply ends here silently: neither listener method is called.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                String result = obj.getJSONObject("data")
                        .getJSONObject("soap:Body").getJSONObject("M2MSmsSendResponse")
                        .getJSONObject("M2MSmsSendResult").getJSONObject("Response").optString("Result");
                handleSendResult(result);
            } catch (Exception e) {
                // Any failure on the send-response path falls back to the search-info response
                // shape. If that also fails, the first exception is logged.
                try {
                    JSONObject obj = new JSONObject(response);
                    String result = obj.getJSONObject("data")
                            .getJSONObject("soap:Body").getJSONObject("M2MSearchInfoResponse")
                            .getJSONObject("M2MSearchInfoResult").getJSONObject("Response").optString("Result");
                    handleSendResult(result);
                } catch (JSONException e1) {
                    LogUtil.error2("MessageSendUtil", "解析短信返回失败" + e.toString());
                }
            }
        }
    }

    private void handleSendResult(String result) {
        // Code 0 means success. Codes 1 to 7 map to messages, and any other code, including an
        // empty one, reports failure with an empty text.
        if (result.equals("0")) {
            LogUtil.info2("MessageSendUtil", "发送车载短信成功");
            if (sendListener != null)
                sendListener.onSendSuccess();
        } else {
            String resultstr = "";
            if (result.equals("1"))
                resultstr = "用户名密码错误";
            else if (result.equals("2"))
                resultstr = "剩余短信条数不足";
            else if (result.equals("3"))
                resultstr = "平台无此号码(物联网卡)";
            else if (result.equals("4"))
                resultstr = "号码添加白名单失败(普通卡)";
            else if (result.equals("5"))
                resultstr = "号码只能为移动号码(普通卡)";
            else if (result.equals("6"))
                resultstr = "短信标识长度错误";
            else if (result.equals("7"))
                resultstr = "短信标识已存在";
            LogUtil.info2("MessageSendUtil", "发送车载短信失败标志位 置为 无法连接设备 Result:" + resultstr);
            if (sendListener != null)
                sendListener.onSendFailure(resultstr);
        }
    }

    /**
     * 发送消息
     *
     * @param smsFlag 短信标志
     */
    public void sendSms(int smsFlag) {
        if (context != null) {
            String sim = SharePreferUtil.getString2(context, "shareprefer_main", "car_sim");
            // Without a stored SIM number nothing is sent, and the listener is not called.
            if (TextUtils.isEmpty(sim)) {
                LogUtil.info2("MessageSendUtil", "发送短信失败 sim =null");
            } else {
                LogUtil.info2("MessageSendUtil", "sim =" + sim);
                Map<String, Object> params = new HashMap<>();
                params.put("key", sim);
                params.put("content", smsFlag);
                // No files are attached; the reply arrives at requestCallback.
                new NetworkRequest(context, requestCallback).postWithFiles("ibs_frame/ibs/M2MSmsSend", params, null);
            }
        }
    }

    public void setSendListener(SmsSendListener sendListener) {
        this.sendListener = sendListener;
    }

}
