/*
 * Sends a numeric code as an SMS to the car's SIM over HTTP on the app executor, then reads the
 * JSON reply and reports success or a Chinese error text through IMessageCallback. sendMessage
 * reads the SIM from shared preferences, and the reply reaches mLoadCallback, which passes it to
 * processMessageBack and then to processState. The IMessageCallback is read when the reply
 * arrives, so it must be set by then to be notified.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.text.TextUtils;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.func.NetUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息工具类
 */
public class MessageSendUtil {
    /**
     * One static logger is shared by all instances.
     */
    private static Logger mLog4jUtil = Log4jUtil.getLogger(MessageSendUtil.class.getSimpleName());
    private Context mContext;
    private IMessageCallback mMessageCallback;

    public MessageSendUtil(Context pContext) {
        mContext = pContext;
    }

    public void setMessageCallback(IMessageCallback pMessageCallback) {
        mMessageCallback = pMessageCallback;
    }

    public interface IMessageCallback {
        void onSendMessageSuccess();

        void onSendMessageFail(String errorResult);
    }

    public interface ILoadCallback {
        void onLoadSuccess(String result);

        void onLoadFail(String result);
    }

    /**
     * Receives the HTTP outcome from NetUtils; a success here only means a reply arrived, and
     * whether the SMS was sent is decided by its Result field.
     */
    private SmsResultCallback mLoadCallback = new SmsResultCallback() {
        @Override
        public void onSmsSuccess(String result) {
            mLog4jUtil.info("发送短信 返回成功");
            processMessageBack(result);
        }

        @Override
        public void onSmsFailure(String result) {
            mLog4jUtil.error("发送短信失败" + result);
            if (mMessageCallback != null) {
                mMessageCallback.onSendMessageFail(result);
            }
        }
    };

    private void processMessageBack(String result) {
        // Null or empty replies are dropped without calling either callback.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Tries the send-response path data, soap:Body, M2MSmsSendResponse,
                // M2MSmsSendResult, Response; any missing key throws and falls through to the
                // search-info path. optString gives "" when Result is absent, which processState
                // treats as a failure with an empty message.
                String resultStart = new JSONObject(result).getJSONObject("data")
                        .getJSONObject("soap:Body")
                        .getJSONObject("M2MSmsSendResponse")
                        .getJSONObject("M2MSmsSendResult")
                        .getJSONObject("Response")
                        .optString("Result");
                processState(resultStart);
            } catch (Exception e) {
                try {
                    // Fallback for replies shaped as M2MSearchInfoResponse; if this path also
                    // fails only a log line is written and no callback fires.
                    String resultStart = new JSONObject(result)
                            .getJSONObject("data")
                            .getJSONObject("soap:Body")
                            .getJSONObject("M2MSearchInfoResponse")
                            .getJSONObject("M2MSearchInfoResult")
                            .getJSONObject("Response")
                            .optString("Result");
                    processState(resultStart);
                } catch (JSONException e1) {
                    mLog4jUtil.error("解析短信返回失败" + e.toString());
                }

            }
        }
    }

    private void processState(String pResultStart) {
        // "0" means sent. Codes "1" to "7" map to fixed messages, and any other value, including
        // "", fails with an empty message; e.g. "2" fails with the insufficient remaining SMS
        // text.
        if (pResultStart.equals("0")) {
            mLog4jUtil.info("发送车载短信成功");
            if (mMessageCallback != null) {
                mMessageCallback.onSendMessageSuccess();
            }
        } else {
            String errorResult = "";
            if (pResultStart.equals("1")) {
                errorResult = "用户名密码错误";
            } else if (pResultStart.equals("2")) {
                errorResult = "剩余短信条数不足";
            } else if (pResultStart.equals("3")) {
                errorResult = "平台无此号码(物联网卡)";
            } else if (pResultStart.equals("4")) {
                errorResult = "号码添加白名单失败(普通卡)";
            } else if (pResultStart.equals("5")) {
                errorResult = "号码只能为移动号码(普通卡)";
            } else if (pResultStart.equals("6")) {
                errorResult = "短信标识长度错误";
            } else if (pResultStart.equals("7")) {
                errorResult = "短信标识已存在";
            }
            mLog4jUtil.info("发送车载短信失败标志位 置为 无法连接设备 Result:" + errorResult);
            if (mMessageCallback != null) {
                mMessageCallback.onSendMessageFail(errorResult);
            }
        }
    }

    /**
     * 发送车载短信
     *
     */
    public void sendMessage(int code) {
        // With a null context nothing is sent and no callback fires.
        if (mContext != null) {
            // The SIM stored under car_sim in shareprefer_main becomes the request key; without it
            // the send is only logged and no callback fires.
            final String sim = SharePreferUtil.getString2(mContext,
                    "shareprefer_main",
                    "car_sim");
            if (TextUtils.isEmpty(sim)) {
                mLog4jUtil.info("发送短信失败 sim =null");
            } else {
                mLog4jUtil.info("sim =" + sim);
                Thread keythread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLog4jUtil.info("getThreadid  keythread  :" + Thread.currentThread().getId());
                        // The code is appended to the query as content, e.g. sim 123 and code 5
                        // give ?key=123&content=5.
                        NetUtils.requestUrlWithCallback("http://203.0.113.146:8080/ibs_frame/ibs/M2MSmsSend",
                                "?key=" + sim + "&content=" + code,
                                mLoadCallback);
                    }
                });
                AppBmap.getInstance();
                // The Thread is used only as a Runnable; the executor runs it, not Thread.start,
                // so the logged id is that of an executor thread.
                AppBmap.getExecutor().execute(keythread);
            }
        }
    }
}
