/*
 * Sends JSON commands to a device server and works out which server address to use. Each send
 * method reads the stored uid and car_key from the "shareprefer_main" preferences and builds a
 * JSONObject. It shows the caller's LoadDialogView, wraps the JSON text in a CodeData and posts it
 * on the default EventBus. It then schedules message 20 on a Handler, which calls
 * NettyCallBack.onNoResponse after DataCommon.Connect_Time unless loadSuccess removes it first.
 * The static checkIP path runs off the caller's thread. It reads an "ip_port" value from Redis by
 * IMEI and falls back to an HTTP lookup. Failures mark car_state as offline and report through
 * IPCallback.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.data.CodeData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.func.NetUtils;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;

/**
 * The pending what=20 messages in mHandler are the only state shared between sends. Each send adds
 * one without clearing earlier ones, so several timeouts can be queued at once, and loadSuccess
 * clears them all together.
 */
public class NettyUtil {
    private NettyCallBack mNettyCallBack;
    private Context mContext;
    private NettyHandler mHandler;
    private Logger mLogger;
    private ToastUtil mToastUtil;

    /**
     * The no-argument Handler constructor binds mHandler to the calling thread's Looper, so this
     * constructor must run on a thread that has one, such as the main thread.
     */
    public NettyUtil(NettyCallBack mNettyCallBack, Context pContext, Logger mLogger) {
        mContext = pContext;
        this.mNettyCallBack = mNettyCallBack;
        mHandler = new NettyHandler(this);
        this.mLogger = mLogger;
        mToastUtil = new ToastUtil(pContext);

    }

    /**
     * The removal runs after the inner call has queued its Connect_Time timeout, so the caller's
     * time replaces that default. The timer is armed here even if the inner call sent nothing
     * because mDialogView was null.
     */
    public void sendNetty(LoadDialogView mDialogView, int code, boolean isNeedUid, long time) {
        sendNetty(mDialogView, code, isNeedUid);
        mHandler.removeMessages(20);
        mHandler.sendEmptyMessageDelayed(20, time);
    }

    /**
     * An empty or null key makes this a silent no-op with no toast and no timer. Unlike the
     * stored-key overload, mDialogView is passed on without a null check.
     */
    public void sendNetty(LoadDialogView mDialogView, int code, String key, boolean isNeedUid) {
        if (!TextUtils.isEmpty(key)) {
            sendNettyWidthKey(mDialogView, code, key, isNeedUid);
        }
    }

    /**
     * Uses the stored car_key, which sendNettyWidthKey still validates. A null dialog skips
     * everything, including the toast.
     */
    public void sendNetty(LoadDialogView mDialogView, int code, boolean isNeedUid) {
        if (mDialogView != null) {
            String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");
            sendNettyWidthKey(mDialogView, code, key, isNeedUid);
        }
    }

    /**
     * A key that is null, empty or the literal text "null" only shows the bind-device toast, and
     * no message or timeout is queued. The uid is read on every call but added only when isNeedUid
     * is true.
     */
    private void sendNettyWidthKey(LoadDialogView mDialogView, int code, String key, boolean isNeedUid) {
        String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
        if (key == null || key.equals("") || key.equals("null")) {
            mToastUtil.show("请先绑定设备!");
        } else {
            mDialogView.show();
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", code);
                obj.put("source", 1);
                obj.put("key", key);
                if (isNeedUid) {
                    obj.put("u_id", uid);
                }
                obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");

                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLogger.info("发送:" + obj.toString());
                // message 20 fires onNoResponse if no answer arrives in time
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
            } catch (Exception e) {
                mLogger.error(e.toString());
                e.printStackTrace();

            }
        }
    }

    /**
     * Both keys are checked before the dialog. The toast therefore appears even when mDialogView
     * is null, while the send itself needs a non-null dialog.
     */
    public void sendSwitchDevice(LoadDialogView mDialogView, int code, String oldKey, String newKey, boolean isNeedUid, String sim) {
        if (TextUtils.isEmpty(newKey) || TextUtils.isEmpty(oldKey)) {
            mToastUtil.show("请先绑定设备");
            return;
        }
        if (mDialogView != null) {
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            mDialogView.show();
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", code);
                // A null sim is left out of the payload, because org.json drops a name whose put
                // value is null.
                obj.put("sim", sim);
                obj.put("source", 1);
                obj.put("oldKey", oldKey);
                obj.put("key", newKey);
                if (isNeedUid) {
                    obj.put("u_id", uid);
                }
                obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");

                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLogger.info("发送指令:" + obj.toString());
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
            } catch (Exception e) {
                mLogger.error(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the uid is required here; no car key is read or sent. A missing uid returns before the
     * dialog is shown.
     */
    public void activationApp(LoadDialogView mDialogView, int code, String sim, boolean isAddDevice, int isFromAddDevicestate) {
        if (mDialogView != null) {
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            mDialogView.show();
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", code);
                obj.put("u_id", uid);
                obj.put("source", 1);
                // isAddDevice picks which server handler receives the command, CarHandler or
                // LoginHandler.
                if (isAddDevice) {
                    obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");
                } else {
                    obj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");
                }
                // sim is sent only when it holds real text. Null, empty and the literal "null" are
                // all omitted, the same rule sendNettyWidthKey applies to keys.
                if (sim != null && !sim.equals("") && !sim.equals("null")) {
                    obj.put("sim", sim);
                }
                obj.put("isFromAddDevicestate", isFromAddDevicestate);
                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLogger.info("发送指令:" + obj.toString());
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);

            } catch (JSONException e) {
                mLogger.error(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both uid and car_key; if either is empty the method returns with no dialog and no
     * timeout.
     */
    public void onlineApp(LoadDialogView mDialogView) {
        if (mDialogView != null) {
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key)) {
                return;
            }
            mDialogView.show();
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", 8000);
                obj.put("u_id", uid);
                obj.put("source", 1);
                obj.put("key", key);
                obj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");
                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLogger.info("发送指令:" + obj.toString());
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
            } catch (JSONException e) {
                mLogger.error(e.toString());
                e.printStackTrace();
            }

        }
    }

    public void updateWifiInfo(LoadDialogView mDialogView, String wifiName, String wifiPwd) {
        if (mDialogView != null) {
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key)) {
                return;
            }
            mDialogView.show();
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", 1011);
                obj.put("u_id", uid);
                obj.put("source", 1);
                obj.put("key", key);
                obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");
                JSONObject data = new JSONObject();
                data.put("wifiname", wifiName);
                data.put("wifipwd", wifiPwd);
                // The WiFi fields are nested as a JSON string, not an object. The server receives
                // "data" as escaped text such as "{\"wifiname\":...}" and must parse it a second
                // time.
                obj.put("data", data.toString());
                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                // the payload holds the wifi password, so only the code is logged
                mLogger.info("发送指令:" + obj.optInt("code"));
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
            } catch (JSONException e) {
                mLogger.error(e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * msg_id is passed through unchecked; a null msg_id is simply absent from the payload.
     */
    public void deleteMessage(LoadDialogView mDialogView, String msg_id) {
        if (mDialogView != null) {
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key)) {
                return;
            }
            mDialogView.show();
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", 1049);
                obj.put("u_id", uid);
                obj.put("source", 1);
                obj.put("key", key);
                obj.put("msg_id", msg_id);
                obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");
                CodeData cd = new CodeData();
                cd.setMessager(obj.toString());
                EventBus.getDefault().post(cd);
                mLogger.info("发送指令:" + obj.toString());
                mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
            } catch (JSONException e) {
                mLogger.error(e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * The receiver of a server reply must call this to cancel the no-response timeout. It removes
     * every queued what=20, not just the one from the latest send.
     */
    public void loadSuccess() {
        if (mHandler.hasMessages(20)) {
            mHandler.removeMessages(20);
        }
    }

    /**
     * Unlike sendNettyWidthKey, the uid is always included and the rejected-key case is also
     * written to the log.
     */
    public void sendNettyType(LoadDialogView mDialogView, int code, int type) {
        if (mDialogView != null) {
            String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");
            String uid = SharePreferUtil.getString2(mContext, "shareprefer_main", "uid");
            if (key == null || key.equals("") || key.equals("null")) {
                mLogger.info("key为空 请先绑定设备!");
                mToastUtil.show("请先绑定设备!");
            } else {
                mDialogView.show();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", code);
                    obj.put("type", type);
                    obj.put("source", 1);
                    obj.put("key", key);
                    obj.put("u_id", uid);
                    obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");

                    CodeData cd = new CodeData();
                    cd.setMessager(obj.toString());
                    EventBus.getDefault().post(cd);
                    mLogger.info("发送指令:" + obj.toString());
                    mHandler.sendEmptyMessageDelayed(20, DataCommon.Connect_Time);
                } catch (Exception e) {
                    mLogger.error(e.toString());
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The Thread object is only used as a Runnable. The executor's own worker runs it, and thread
     * start() is never called, so the logged id is the worker's. The callback is invoked on that
     * worker thread.
     */
    public static void checkIP(Context mContext, final Logger log4jUtil, final IPCallback callback, final String imei) {
        AppBmap.getExecutor().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                log4jUtil.info("getThreadid  ipthread  :" + Thread.currentThread().getId());

                checkIPStart(mContext, log4jUtil, callback, imei);
            }
        }));


    }

    /**
     * Runs blocking network I/O on the calling thread. Any exception in the try block leads to
     * getWebIP, including a Redis failure, a malformed value or an exception thrown by
     * callback.onSuccess.
     */
    public static void checkIPStart(Context mContext, Logger log4jUtil, IPCallback callback, String imei) {
        log4jUtil.info("检测 IP开始 :");
        try {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                log4jUtil.info("网络不可用");
                SharePreferUtil.putInt(mContext, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
                callback.onFail("网络不可用");
                return;
            }
            // The Redis value for an IMEI is expected as "<ip>_<port>".
            Jedis jedis = new Jedis("203.0.113.10", 6379);
            log4jUtil.info("imei:" + imei);
            // the server address is stored as "ip_port"
            String ip_port = jedis.get(imei);
            if (ip_port == null || ip_port.isEmpty()) {
                log4jUtil.info("jedis isEmpty  =");
                getWebIP(mContext, log4jUtil, callback);
            } else {
                // For example, "a_9000" gives ip "a" and port 9000. A value without "_" makes
                // ipdata[1] throw, and a non-numeric port makes Integer.valueOf throw; both reach
                // the catch and fall back to the web lookup.
                String[] ipdata = ip_port.split("_");
                String ip = ipdata[0];
                String port = ipdata[1];
                log4jUtil.info("检测IP结束" + ip + "  " + port);
                // An empty ip part, as in "_9000", ends the call with neither onSuccess nor
                // onFail.
                if (!TextUtils.isEmpty(ip)) {
                    callback.onSuccess(ip, Integer.valueOf(port));
                }

            }

        } catch (Exception e) {
            log4jUtil.error("检测IP异常:" + e.toString());
            getWebIP(mContext, log4jUtil, callback);

        }

    }

    /**
     * Exactly one of the two methods is expected per lookup. The exception paths in checkIPStart
     * and getWebIP can still reach onFail after onSuccess has thrown.
     */
    public interface IPCallback {
        void onSuccess(String ip, int port);

        void onFail(String msg);
    }

    /**
     * Holds its NettyUtil weakly so that a delayed timeout does not keep the owner alive. If the
     * owner has been collected, the message is dropped.
     */
    private static class NettyHandler extends Handler {

        private WeakReference<NettyUtil> reference;

        public NettyHandler(NettyUtil activity) {
            reference = new WeakReference<NettyUtil>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NettyUtil activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 20:
                        // what=20 is the no-response timeout queued by every send method.
                        activity.mNettyCallBack.onNoResponse();
                        break;
                }
            }
        }
    }

    public interface NettyCallBack {

        void onNoResponse();
    }

    /**
     * Performs a blocking HTTP GET on the caller's thread. The URL is built and logged before the
     * IMEI check, so an empty IMEI still logs a URL ending in "imei=".
     */
    public static void getWebIP(Context mContext, Logger log4jUtil, IPCallback callback) {
        String imei = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_imei");
        String key = SharePreferUtil.getString2(mContext, "shareprefer_main", "car_key");
        byte[] result = null;
        String checkIPUrl = "http://203.0.113.11:8080/ibs_frame/ibs/getServiceInfo?source=1&key=" + key + "&imei=" + imei;
        log4jUtil.info("检测WEB IP开始 :" + checkIPUrl);
        if (TextUtils.isEmpty(imei)) {
            log4jUtil.info("检测IP，imei为空");
            callback.onFail("检测IP， imei为空");
            return;
        }
        try {
            if (NetUtils.isNetworkAvailable(mContext)) {
                result = NetUtils.downloadBytes(checkIPUrl, 7000);

                if (result != null) {

                    String json = new String(result);
                    log4jUtil.info("检测WEB IP完成:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    String results = jsonObject.optString("result");
                    // Success requires the response field "result" to equal the string "1". Any
                    // other value, or a missing field, marks the car offline.
                    if (TextUtils.isEmpty(results) || !results.equals("1")) {
                        log4jUtil.info("获取WEB IP异常 :");
                        SharePreferUtil.putInt(mContext, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
                        callback.onFail("获取WEB IP异常");
                    } else {
                        // If "data" is missing, data is null and the next line throws, so the
                        // catch reports onFail. A missing port becomes 0 through optInt.
                        JSONObject data = jsonObject.optJSONObject("data");
                        callback.onSuccess(data.optString("ip"), data.optInt("port"));
                    }
                } else {
                    // In this branch onFail runs before car_state is written, while the other
                    // failure branches write the state first.
                    log4jUtil.info("获取WEB IP异常 :网络连接不可用，请检查~~~");
                    callback.onFail("获取WEB IP异常:网络连接不可用，请检查~~~");

                    SharePreferUtil.putInt(mContext, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());

                }


            } else {
                log4jUtil.info("网络不可用");
                SharePreferUtil.putInt(mContext, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
                callback.onFail("网络不可用");
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by callback.onSuccess, so a failing success
            // handler is followed by onFail and an offline car_state.
            SharePreferUtil.putInt(mContext, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
            callback.onFail("获取WEB IP异常" + e.toString());
            log4jUtil.info("检测WEB IP异常 :" + e.toString());

        }
    }
}
