/*
 * Builds JSON command messages for the car service and posts each one as a CodeData event on the
 * default EventBus. Before any connection it also looks up the server IP and port over HTTP. Most
 * instance send methods read car_key and uid from the shareprefer_main preferences, show the
 * caller's LoadingDialog, post the message and schedule message 20 on a TimeoutHandler after
 * DataCommon.Connect_Time, so the TimeoutListener's onTimeout fires unless cancelTimeout removes
 * it first. The static lookup first asks the Redis-server endpoint and falls back to fetchWebIp on
 * a "-1" result, an empty download or any exception. checkIpAsync moves that blocking work onto
 * the AppBmap executor, and results reach the caller only through IpCallback.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.text.TextUtils;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CarServiceClient {
    /**
     * Holds every pending timeout, always posted with what = 20; it is created in the constructor,
     * so it is bound to the Looper of the thread that builds this client.
     */
    private TimeoutHandler handler;
    /**
     * Package-private so TimeoutHandler can call onTimeout on it when message 20 is delivered.
     */
    TimeoutListener listener;
    private Context context;
    /**
     * Shows the "bind a device first" toasts when no car key is stored.
     */
    private ToastUtil notifier;
    /**
     * Tag for error logs from the instance send methods; the static methods take their own tag
     * parameter instead.
     */
    private String logTag;

    public CarServiceClient(TimeoutListener timeoutListener,
                            Context context, String logTag) {
        super();
        this.context = context;
        this.listener = timeoutListener;
        // Handler's no-argument constructor binds to the current thread's Looper, so the client
        // must be built on a thread that has one, and onTimeout then runs on that thread.
        handler = new TimeoutHandler(this);
        this.logTag = logTag;
        notifier = new ToastUtil(context);
    }

    /**
     * The Thread object is only handed to the executor as a Runnable, so checkServerIp runs on
     * whatever thread the executor uses and the IpCallback methods are called there, not on the
     * caller's thread.
     */
    public static void checkIpAsync(Context context, String tag, IpCallback callback, final String imei) {
        AppBmap.getInstance();
        AppBmap.getExecutor()
                .execute(new Thread(
                        new CheckIpTask(context, tag, callback, imei)));
    }

    /**
     * Redis 备份
     *
     * @param context   上下文
     * @param tag       类名
     * @param imei      imei
     * @param callback  回调
     */
    public static void checkServerIp(Context context, String tag, IpCallback callback, String imei) {
            // Runs blocking downloads, so it belongs off the main thread; checkIpAsync provides
            // that.
            LogUtil.info2(tag, tag + "_checkIPStart:");
        try {
            if (NetUtils.isNetworkAvailable(context)) {
                String url = AppBmap.getInstance().getApiUrl()+ "ibs_frame/ibs/getRedisServer?imei=" + imei;

                // 7000 is the timeout given to NetUtils.downloadBytes; a null return is treated
                // like a failed lookup and goes to the web fallback.
                byte[] b = NetUtils.downloadBytes(url, 7000);

                String result;
                JSONObject object;

                if (b != null) {
                    // new String(b) decodes the reply with the platform default charset.
                    result = new String(b);
                    object = new JSONObject(result);

                    // optString returns "" when "result" is missing, so only an explicit "-1"
                    // triggers the fallback. A reply without "result" is taken as success, and if
                    // it also lacks "data", getJSONObject throws and the catch below falls back
                    // anyway.
                    if (!object.optString("result").equals("-1")) {
                        if (callback != null) {
                            // The port arrives as a string and is parsed with Integer.valueOf; a
                            // non-numeric port such as "" throws NumberFormatException and also
                            // ends in the fallback.
                            callback.onIpReceived(object.getJSONObject("data").optString("ip"), Integer.valueOf(object.getJSONObject("data").optString("port")));
                        }
                    } else {
                        fetchWebIp(context, tag, callback, imei);
                    }
                } else {
                    LogUtil.error2(tag, tag + "_checkIPStart REDIS  null:");
                    fetchWebIp(context, tag, callback, imei);
                }
            } else {
                // Without a network the web fallback is not tried; the caller gets onError right
                // after the disconnect notice.
                LogUtil.info2(tag, tag + "_checkIPStart net error");
                AppUtils.notifyDisconnected(context);
                callback.onError("网络不可用");
            }
        } catch (Exception e) {
            LogUtil.error2(tag, tag + "_checkIPStart  exception:" + e.toString());
            fetchWebIp(context, tag, callback, imei);
        }
    }

    /**
     * Second-stage lookup against getServiceInfo with the stored uid and the imei. It ends in
     * onIpReceived when the result is "1" and otherwise in onError. Every failure path except a
     * missing network also records DISSERVER in car_state.
     */
    public static void fetchWebIp(Context context, String tag, IpCallback callback, final String imei) {
        String sessionId = SharePreferUtil.getString2(context,
                "shareprefer_main", "sessionId");// sessionId
        String uid = SharePreferUtil.getString2(context, "shareprefer_main",
                "uid");

        String url = AppBmap.getInstance().getApiUrl() + "ibs_frame/ibs/getServiceInfo" + "?source=1&userId=" + uid + "&imei=" + imei;

        // sessionId is appended only when present, so a request without it still carries source,
        // userId and imei.
        if (!TextUtils.isEmpty(sessionId))
            url += "&sessionId=" + sessionId;

        // the session id is masked in the log
        LogUtil.error2(tag, tag + "_getWebIP :" + (TextUtils.isEmpty(sessionId)
                ? url : url.replace("&sessionId=" + sessionId, "&sessionId=***")));

        // The URL is built and logged before this check, but no request is made when imei is
        // empty; the caller gets onError at once.
        if (TextUtils.isEmpty(imei)) {
            LogUtil.info2(tag, tag + "_getWebIP imei =null");
            callback.onError("检测IP， imei为空");
        } else {
            try {
                if (NetUtils.isNetworkAvailable(context)) {

                    byte[] b = NetUtils.downloadBytes(url, 7000);

                    String result;
                    JSONObject object;

                    if (b != null) {
                        result = new String(b);
                        object = new JSONObject(result);

                        String ret_str = object.optString("result");
                        // Only the exact string "1" counts as success here, whereas checkServerIp
                        // accepts anything but "-1".
                        if (!TextUtils.isEmpty(ret_str) && ret_str.equals("1")) {
                            JSONObject data = object.optJSONObject("data");
                            // optInt yields 0 when "port" is missing or not numeric, so a caller
                            // can receive port 0. A missing "data" object leaves data null, and
                            // the resulting exception is handled by the catch below.
                            callback.onIpReceived(data.optString("ip"), data.optInt("port"));
                            return;
                        } else {
                            LogUtil.info2(tag, tag + "_getWebIP fail:");
                            // The car state is stored as the enum's ordinal, so readers must
                            // decode it against the same DataCommon.CarState ordering, and
                            // reordering that enum changes what stored values mean.
                            SharePreferUtil.putInt(context, "shareprefer_main",
                                    "car_state",
                                    DataCommon.CarState.DISSERVER.ordinal());
                        }
                    } else {
                        // An empty download is treated like a refused lookup and records the same
                        // DISSERVER state.
                        LogUtil.info2(tag, tag + "_getWebIP net error");
                        SharePreferUtil.putInt(context, "shareprefer_main",
                                "car_state",
                                DataCommon.CarState.DISSERVER.ordinal());
                    }
                }
            } catch (Exception e) {
                // The catch records DISSERVER too; only the no-network path leaves car_state
                // unchanged.
                SharePreferUtil.putInt(context, "shareprefer_main",
                        "car_state",
                        DataCommon.CarState.DISSERVER.ordinal());
                LogUtil.info2(tag, tag + "_getWebIP exception:" + e.toString());
            }

            // Reached by every path that did not return on success: a refused result, an empty
            // download, no network or an exception.
            callback.onError("获取WEB IP异常");
        }
    }


    /**
     * Posts code 6001 with the stored key and uid; unlike the other send methods, it shows no
     * dialog and schedules no timeout.
     */
    public void sendCarKeyReport() {
        String carKey = SharePreferUtil.getString2(context,
                "shareprefer_main", "car_key");// car_key in sp
        String userId = SharePreferUtil.getString2(context,
                "shareprefer_main", "uid");

        // The literal string "null" is treated as no key, as are null and "".
        if (carKey == null || carKey.equals("") || carKey.equals("null")) {
            notifier.show("请先绑定设备!");
        } else {
            JSONObject msg = new JSONObject();
            try {
                msg.put("code", 6001);

                msg.put("source", 1);

                msg.put("key", carKey);
                msg.put("u_id", userId);

                msg.put("handlerType", "workDiversion.ServiceHandler:CarHandler");

                CodeData codeData = new CodeData();
                // 给codeData赋值(json串)
                codeData.setMessager(msg.toString());
                EventBus.getDefault().post(codeData); // 将code事件抛出
            } catch (Exception e) {
                LogUtil.error2(logTag, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing, with no toast, when dialog is null or uid or car_key is missing; code 8000 is
     * tagged for the LoginHandler.
     */
    public void sendLogin(LoadingDialog dialog) {
        if (dialog != null) {
            String userId = SharePreferUtil.getString2(context, "shareprefer_main", "uid");
            String carKey = SharePreferUtil.getString2(context, "shareprefer_main", "car_key");

            // TextUtils.isEmpty does not treat the string "null" as empty, so a stored "null" key
            // passes this check, whereas sendCarCommand rejects it.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(carKey)) {
                dialog.show();
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("code", 8000);
                    msg.put("u_id", userId);
                    msg.put("source", 1);
                    msg.put("key", carKey);

                    msg.put("handlerType",
                            "workDiversion.ServiceHandler:LoginHandler");

                    CodeData codeData = new CodeData(); // 给codeData赋值(json串)
                    codeData.setMessager(msg.toString());
                    EventBus.getDefault().post(codeData); // 将code事件抛出
                    // Each send schedules another message 20 without removing an earlier one, so
                    // two sends within Connect_Time give two onTimeout calls unless cancelTimeout
                    // runs in between; cancelTimeout clears all of them.
                    handler.sendEmptyMessageDelayed(20,
                            DataCommon.Connect_Time);
                } catch (JSONException e1) {
                    LogUtil.error2(logTag, e1.toString());
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送带类型的车辆指令
     *
     * @param dialog      loading dialog
     * @param openOrClose command code
     * @param code        command type
     */
    public void sendCarCommand(LoadingDialog dialog, int openOrClose, int code) {
        // Sends openOrClose as "code" and the parameter named code as "type". When no key is bound
        // it only toasts, and with a null dialog it does nothing at all.
        if (dialog != null) {
            String carKey = SharePreferUtil.getString2(context, "shareprefer_main", "car_key");
            String userId = SharePreferUtil.getString2(context, "shareprefer_main", "uid");
            if (carKey == null || carKey.equals("") || carKey.equals("null")) {
                LogUtil.info2(logTag, "key为空 请先绑定设备!");
                notifier.show("请先绑定设备!");
            } else {
                dialog.show();
                JSONObject msg = new JSONObject();
                try {
                    msg.put("code", openOrClose);
                    msg.put("type", code);

                    msg.put("source", 1);

                    msg.put("key", carKey);
                    msg.put("u_id", userId);

                    msg.put("handlerType",
                            "workDiversion.ServiceHandler:CarHandler");

                    CodeData codeData = new CodeData(); // 给codeData赋值(json串)
                    codeData.setMessager(msg.toString());
                    EventBus.getDefault().post(codeData); // 将code事件抛出
                    handler.sendEmptyMessageDelayed(20,
                            DataCommon.Connect_Time);
                } catch (Exception e) {
                    LogUtil.error2(logTag, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires only uid, not car_key; isAdd picks CarHandler when true and LoginHandler when
     * false.
     */
    public void sendDeviceCommand(LoadingDialog dialog, int code, String sim,
                                  String cd_key, boolean isAdd, int isFromAddDevicestate) {
        if (dialog != null) {
            String userId = SharePreferUtil.getString2(context,
                    "shareprefer_main", "uid");// u_id

            if (!TextUtils.isEmpty(userId)) {
                dialog.show();
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("code", code);
                    msg.put("u_id", userId);
                    msg.put("source", 1);

                    if (isAdd) {
                        msg.put("handlerType",
                                "workDiversion.ServiceHandler:CarHandler");
                    } else {
                        msg.put("handlerType",
                                "workDiversion.ServiceHandler:LoginHandler");
                    }

                    // sim is left out unless it holds a real value, so null, "" and "null" all
                    // omit the field.
                    if (sim != null && !sim.equals("") && !sim.equals("null")) {
                        msg.put("sim", sim);
                    }

                    // cdkey and isFromAddDevicestate are sent as given, without checks.
                    msg.put("cdkey", cd_key);
                    msg.put("isFromAddDevicestate", isFromAddDevicestate);

                    CodeData codeData = new CodeData();
                    codeData.setMessager(msg.toString());

                    EventBus.getDefault().post(codeData); // 将code事件抛出
                    handler.sendEmptyMessageDelayed(20,
                            DataCommon.Connect_Time);
                } catch (JSONException e) {
                    LogUtil.error2(logTag, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更换key
     *
     * @param dialog    dialog
     * @param code      code
     * @param oldKey    旧key
     * @param newKey    新key
     * @param isAdd     是否带上u_id
     * @param iccid     sim
     */
    public void sendKeyChange(LoadingDialog dialog, int code, String oldKey, String newKey, boolean isAdd, String iccid) {
        // Both keys must be non-empty. The dialog is optional here, unlike the other send methods,
        // so a null dialog still sends the message and schedules the timeout.
        if (!TextUtils.isEmpty(newKey) && !TextUtils.isEmpty(oldKey)) {
            if (dialog != null) {
                dialog.show();
            }
            String userId = SharePreferUtil.getString2(context,
                    "shareprefer_main", "uid");
            try {
                JSONObject msg = new JSONObject();
                msg.put("code", code);

                msg.put("sim", iccid);
                msg.put("source", 1);
                msg.put("oldKey", oldKey);
                msg.put("key", newKey);
                // u_id is included only when isAdd is true, while sim is taken from iccid as
                // given.
                if (isAdd)
                    msg.put("u_id", userId);
                msg.put("handlerType",
                        "workDiversion.ServiceHandler:CarHandler");

                CodeData codeData = new CodeData();
                codeData.setMessager(msg.toString());
                EventBus.getDefault().post(codeData); // 将code事件抛出
                handler.sendEmptyMessageDelayed(20,
                        DataCommon.Connect_Time);
            } catch (Exception e) {
                LogUtil.error2(logTag, e.toString());
                e.printStackTrace();
            }
        } else {
            notifier.show("请先绑定设备");
        }
    }

    /**
     * Reads the stored key and always asks for the dialog to be shown; showTimer decides only
     * whether u_id is sent.
     */
    public void sendCarCode(LoadingDialog dialog, int code, boolean showTimer) {
        if (dialog != null) {
            String carKey = SharePreferUtil.getString2(context,
                    "shareprefer_main", "car_key");// car_key in sp
            sendCarMessageWithKey(dialog, code, carKey, showTimer, true);
        }
    }

    /**
     * Uses a caller-supplied key instead of the stored one and silently does nothing when it is
     * empty; isDialog is fixed to true, so dialog must be non-null here.
     */
    public void sendCarMessageByKey(LoadingDialog dialog, int code,
                                    String carKey, boolean showTimer) {
        if (!TextUtils.isEmpty(carKey)) {
            sendCarMessageWithKey(dialog, code, carKey, showTimer, true);
        }
    }

    /**
     * The message and its default timeout go out first; then every pending message 20 is removed
     * and a single one is rescheduled, so the caller's delay replaces Connect_Time. For example, a
     * delay of 30000 makes onTimeout run about 30 seconds after this call. The reschedule happens
     * whether or not sendCarCode posted anything.
     */
    public void sendCarCodeDelayed(LoadingDialog dialog, int code,
                                   boolean showTime, long delay) {

        sendCarCode(dialog, code, showTime);

        handler.removeMessages(20);
        handler.sendEmptyMessageDelayed(20, delay);
    }

    /**
     * Same as sendCarCode, but isDialog lets the caller skip showing the dialog.
     */
    public void sendCarMessage(LoadingDialog dialog, int code, boolean showTime, boolean isDialog) {
        if (dialog != null) {
            String carKey = SharePreferUtil.getString2(context, "shareprefer_main", "car_key");// car_key in sp
            sendCarMessageWithKey(dialog, code, carKey, showTime, isDialog);
        }
    }


    /**
     * Shared by the key-based senders: builds the CarHandler message, posts it and schedules the
     * timeout, while a missing key only shows a toast.
     */
    private void sendCarMessageWithKey(LoadingDialog dialog, int code,
                                       String carKey, boolean showTimer, boolean isDialog) {
        String userId = SharePreferUtil.getString2(context, "shareprefer_main", "uid");
        if (carKey == null || carKey.equals("") || carKey.equals("null")) {
            notifier.show("请先绑定设备!");
        } else {
            // When isDialog is true, dialog must not be null.
            if (isDialog)
                dialog.show();

            try {
                JSONObject msg = new JSONObject();
                msg.put("code", code);
                // Codes 6001, 1005 and 1001 also carry G1_key, the current time in whole seconds;
                // integer division truncates, so 1234567899 ms becomes 1234567.
                if (code == 6001 || code == 1005 || code == 1001) {
                    msg.put("G1_key", System.currentTimeMillis() / 1000);
                }
                msg.put("source", 1);
                msg.put("key", carKey);
                // showTimer decides only whether u_id is added; the timeout below is scheduled
                // either way.
                if (showTimer) {
                    msg.put("u_id", userId);
                }
                msg.put("handlerType",
                        "workDiversion.ServiceHandler:CarHandler");
                CodeData codeData = new CodeData();
                codeData.setMessager(msg.toString());
                EventBus.getDefault().post(codeData); // 将code事件抛出

                handler.sendEmptyMessageDelayed(20,
                        DataCommon.Connect_Time);
            } catch (Exception e) {
                LogUtil.error2(logTag, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置WIFI名称和密码
     *
     * @param dialog   dialog
     * @param wfiname  WIFI-name
     * @param wfipwd   WIFI-pwd
     */
    public void sendWifiConfig(LoadingDialog dialog, String wfiname, String wfipwd) {
        // Requires both uid and car_key, and sends code 1011 with the network name and password.
        if (dialog != null) {
            String userId = SharePreferUtil.getString2(context, "shareprefer_main", "uid");
            String carKey = SharePreferUtil.getString2(context, "shareprefer_main", "car_key");

            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(carKey)) {
                dialog.show();
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("code", 1011);
                    msg.put("u_id", userId);
                    msg.put("source", 1);
                    msg.put("key", carKey);

                    msg.put("handlerType",
                            "workDiversion.ServiceHandler:CarHandler");

                    JSONObject wifiInfo = new JSONObject();
                    wifiInfo.put("wifiname", wfiname);
                    wifiInfo.put("wifipwd", wfipwd);
                    // The nested object is stored in its string form, so "data" holds a JSON
                    // string inside the message rather than a nested object.
                    msg.put("data", wifiInfo.toString());

                    CodeData codeData = new CodeData();
                    codeData.setMessager(msg.toString());
                    EventBus.getDefault().post(codeData); // 将code事件抛出
                    handler.sendEmptyMessageDelayed(20,
                            DataCommon.Connect_Time);
                } catch (JSONException e) {
                    LogUtil.error2(logTag, e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消超时发送
     */

    public void cancelTimeout() {
        // removeMessages(20) clears every pending timeout, not just the latest; the hasMessages
        // check only skips the call when none is queued.
        if (handler.hasMessages(20))
            handler.removeMessages(20);
    }
}
