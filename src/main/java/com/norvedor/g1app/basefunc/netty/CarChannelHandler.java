/*
 * Runs the app side of a Netty connection to the car server. On connect it sends an activation
 * request (1015) when no car_key is cached, otherwise a login (8000). Each reply is decoded in
 * channelRead as JSON and dispatched by its numeric code. Most replies become data objects posted
 * on the default EventBus, and many also update values in the SHAREPREFER_MAIN preferences file
 * that later requests read back. A 4002 login reply triggers a hash check (8003), whose carState
 * either marks the car connected or starts waking it. Waking posts messages 105 and 106 to
 * reconnectHandler; scheduleRetry resends a channel check (8004) while connectionDone is false and
 * calls handleDisconnect on its eleventh call, and cancelChannelCheck or handleDisconnect end that
 * cycle.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.ServerConfig;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SmsSendListener;
import com.norvedor.g1app.basefunc.SmsSender;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.ActCameraStorageData;
import com.norvedor.g1app.data.ActivationData;
import com.norvedor.g1app.data.BindCancleData;
import com.norvedor.g1app.data.CameraSwitchData;
import com.norvedor.g1app.data.DataCarRunState;
import com.norvedor.g1app.data.DataChannelException;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDifIPDeveicAdd;
import com.norvedor.g1app.data.DataGps;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.data.DeviceAddData;
import com.norvedor.g1app.data.FrgCameraData;
import com.norvedor.g1app.data.FrgCarStateData;
import com.norvedor.g1app.data.FrgUpdatePwdData;
import com.norvedor.g1app.data.MessageData;
import com.norvedor.g1app.data.OnlineData;
import com.norvedor.g1app.data.SwitchDeviceData;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sits in a Netty pipeline as a duplex handler; only inbound events are overridden here, and
 * outbound writes go straight to the stored context's channel.
 */
public class CarChannelHandler extends ChannelDuplexHandler {
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Static reference to the most recently constructed handler; each constructor call overwrites
     * it.
     */
    static CarChannelHandler instance;
    /**
     * Context of the live channel: set when the channel becomes active and again on every read,
     * cleared by closeChannel. While it is null, sendMessage refuses to write and closes the
     * channel.
     */
    ChannelHandlerContext channelContext = null;
    /**
     * Name of the shared-preferences file holding every cached value this class reads and writes:
     * keys, identifiers, hashcodes, WiFi name and car_state.
     */
    private static final String SHAREPREFER_MAIN = "shareprefer_main";

    Context context = null;

    /**
     * While false, scheduleRetry keeps sending channel checks and rescheduling. cancelChannelCheck
     * and handleDisconnect set it true; a waking start or an offline device switch set it false
     * again.
     */
    boolean connectionDone = false;
    private boolean autoReconnect = true;
    /**
     * Set true by handleConnected and handleDisconnect, and false only when a switched-to device
     * is reported offline.
     */
    boolean isConnected = true;
    private boolean isActivating = false;
    //发送短信回调接口
    private SmsSendListener listener=new ClientCallbackAdapter(this);
    /**
     * Number of scheduleRetry calls since the last reset; cancelChannelCheck and an offline device
     * switch put it back to 0.
     */
    private int retryCount=0;
    private SmsSender connector;
    /**
     * Built on the main looper, so messages 105 and 106 posted here are handled on the main
     * thread. Pending ones are removed by handleConnected and cancelChannelCheck.
     */
    private Handler reconnectHandler;

    /**
     * Registers this instance in the static field, creates the SMS sender with the send listener
     * and builds the reconnect handler. The context must be non-null because its main looper is
     * read here.
     */
    public CarChannelHandler(Context context) {
        super();
        this.context = context;
        LogUtil.info2(logTag,"IP:" + ServerConfig.serverHost  + " 端口:" + ServerConfig.serverPort );
        instance = this;
        connector =new SmsSender(context);
        connector.setSendListener(listener);
        reconnectHandler=new MessageHandler(this,context.getMainLooper());
    }

    /**
     * Posts the engine state as a DataCarRunState. Only 1 and 0 are logged, but any value is
     * posted unchanged; it is called with 1 for reply 4019 and with 0 for 4020.
     */
    private void postCarRunState(int state) {
        if (state == 1) {
            LogUtil.info2(logTag,"汽车启动");
        } else if (state == 0) {
            LogUtil.info2(logTag,"汽车停止");
        }
        DataCarRunState para = new DataCarRunState();
        para.setState(state);
        EventBus.getDefault().post(para);
    }
    /**
     * 处理App上线
     *
     * @param object
     */
    //app上线返回
    private void handleAppOnline(ChannelHandlerContext ctx, JSONObject object) {
        // Handles reply 4002. On state 1 it publishes the car state and GPS data, rotates the
        // stored hashcodes and sends a hash check (8003); any other state only logs.
        LogUtil.info2(this.logTag,"APP上线");
        int intstate = object.optInt("state");
        if (intstate == 1) {
            LogUtil.info2(this.logTag,"上线成功 ");
            DataCarRunState para = new DataCarRunState();
            para.setState(object.optInt("carState"));
            EventBus.getDefault().post(para);
            // The raw data string is both cached as car_data and posted as DataGps.
            SharePreferUtil.putString(this.context, SHAREPREFER_MAIN, "car_data", object.optString("data"));
            EventBus.getDefault().post(new DataGps(object.optString("data")));
            // Hashcode rotation: a stored app_hashcode of 0 is treated as the first login and
            // simply replaced. Otherwise the previous value moves to old_hashcode. Example: stored
            // 17 and reply hashcode 42 give old_hashcode 17 and app_hashcode 42, and sendHashCheck
            // sends both.
            int mLastHashCode = SharePreferUtil.getInt2(this.context, SHAREPREFER_MAIN, "app_hashcode");
            if (mLastHashCode == 0) {
                SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "app_hashcode", object.optInt("hashcode"));
                LogUtil.info2(this.logTag,"mLastHashCode0 mCurrentHashCode:" + object.optInt("hashcode"));
            } else {
                SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "old_hashcode", mLastHashCode);
                SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "app_hashcode", object.optInt("hashcode"));
                LogUtil.info2(this.logTag,"mLastHashCode" + mLastHashCode + " mCurrentHashCode:" + object.optInt("hashcode"));

            }
            // Stores the ordinal of APP_ONLINE, so the stored int depends on the enum's
            // declaration order.
            SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "car_state", DataCommon.CarState.APP_ONLINE.ordinal());
            try {
                // The 8003 reply is handled by handleChannelCheckResult, which decides between
                // marking the car connected and waking it.
                sendHashCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.info2(this.logTag,"上线失败");
        }
    }

    /**
     * Maps the whole reply text with Gson into a CameraSwitchData, whose fields are filled from
     * the JSON field names, and posts it. A parse failure is logged and nothing is posted.
     */
    private void parseCameraSwitch(String json, int state, int code) {
        try {
            LogUtil.info2(this.logTag,"praseCameraInfo:");
            CameraSwitchData bean = new Gson().fromJson(json, CameraSwitchData.class);

            LogUtil.info2(this.logTag,"cameraSwitchData:" + bean.toString());
            EventBus.getDefault().post(bean);
        } catch (Exception e) {
            LogUtil.error2(this.logTag,e.toString());
        }
    }
    /**
     * 处理设备上线返回
     */
    private void handleDeviceOnlineResult(JSONObject object, int code) {
        // Handles reply 8004, the answer to sendChannelCheck. carState 1 marks the car connected,
        // which stops the retry cycle; -1 only logs and leaves scheduleRetry to keep trying; other
        // values do nothing.
        LogUtil.info2(this.logTag,"设备在线返回结果: ");
        try {
            int carState = object.optInt("carState");
            if (carState == -1) {
                LogUtil.info2(this.logTag,"设备不在线  ");

            } else if (carState == 1) {
                handleConnected();
            }
        } catch (Exception ignored) {
        }
    }

    private void handleIgnoredResult(JSONObject object, int in, int in1) {

    }

    /**
     * Wraps an activation outcome in ActivationData and posts it. Callers pass code 4005, with
     * state 1 for success or the failing state with the server message.
     */
    private void postActivationResult(JSONObject gdd, int result, int code, String message) {
        ActivationData activationData = new ActivationData();
        activationData.setState(result);
        activationData.setCode(code);
        activationData.setMessage(message);
        EventBus.getDefault().post(activationData);
    }

    //处理激活失败
    private void handleActivationFailed(JSONObject object, int state, String errMessage) {
        // With no dif_ip cached, the stored activation code, IMEI and cdkey are cleared. Because
        // sendActivation needs both car_imei and cdkey, the next connect sends no activation until
        // they are stored again. With dif_ip set, only a DataDifIPDeveicAdd with state -1 is
        // posted and the cache is kept.
        LogUtil.info2(logTag, "激活失败:");
        String diffIp =SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "dif_ip");

        if (TextUtils.isEmpty(diffIp)) {

            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "Car_Activation", "");
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_imei", "");
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "cdkey", "");
            AppUtils.checkNetworkWithToast(context);

            postActivationResult(object,state,4005,errMessage);
        } else {
            LogUtil.info2(logTag, "不同IP激活失败:" + errMessage);
            DataDifIPDeveicAdd bean = new DataDifIPDeveicAdd();
            bean.setState(-1);
            bean.setMessage(errMessage);
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * 对指令进行超时管理
     * @param longDelay
     */
    void scheduleRetry(boolean longDelay) {
        // Each call counts one attempt. While connectionDone is false, calls 1 to 10 send a
        // channel check and post 106 again after 6 s (longDelay) or 2 s. Example: a retryCount of
        // 10 on entry becomes 11, so with no answer yet the disconnect branch runs instead.
        retryCount++;
        LogUtil.info2(this.logTag,"第" + retryCount + "发送  isOk:" + connectionDone);
        // Once connectionDone is true, nothing is sent or rescheduled, whatever the count.
        if (!connectionDone && retryCount>=11) {
            //超过次数之后还是没有响应,断开连接
            handleDisconnect();
        }else {
            if(!connectionDone){
                //反复给车发，这里采用的是檢測車聯網状态指令
                try {
                    sendChannelCheck();//检测车连网
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            //还没有检测到车连网，延时再发
            if(!connectionDone){
                if(longDelay){
                    reconnectHandler.sendEmptyMessageDelayed(106, 6000);
                }else{
                    reconnectHandler.sendEmptyMessageDelayed(106, 2000);
                }
            }
        }
    }

    /**
     * 发送短信,寻求唤醒
     */
    final void sendWakeupSms() {

        // Hands request 8001 to the SMS sender built in the constructor; the listener registered
        // there is that sender's callback.
        LogUtil.info2(logTag, "发送车载短信 sim" + SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "car_sim"));
            connector.sendSms(8001);
    }
    /**激活成功*/
    private void handleActivationSuccess(ChannelHandlerContext ctx, JSONObject object) {
        // Set first so that a channel-check reply arriving during activation does not start waking
        // the car.
        isActivating = true;
        LogUtil.info2(logTag, "激活成功!");
        String key = "";
        String imei = "";
        String sim = "";
        int type =-1;
        try {
            // data is a JSON string nested in the reply. If it fails to parse, key, imei and sim
            // stay empty and type stays -1, so the device-list and login steps below are skipped.
            JSONObject obj = new JSONObject(object.optString("data"));
            key = obj.optString("key");
            imei = obj.optString("imei");
            sim = obj.optString("sim");
            // optInt gives 0 when type is absent, so such a reply takes the no-login branch below.
            type = obj.optInt("type");
        } catch (JSONException e) {
            LogUtil.error2(logTag, "激活异常" + e.toString());
            e.printStackTrace();
        }
        // A cached dif_ip selects the different-IP path: the new credentials are not written over
        // the current ones, and a type-0 result is reported as DataDifIPDeveicAdd instead of
        // ActivationData.
        String diffIp =SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "dif_ip");
        if (TextUtils.isEmpty(diffIp)) {
            LogUtil.info2(logTag, "写入缓存key: ok");
            //写入key
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_key", key);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_imei", imei);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_sim", sim);
        } else {
            LogUtil.info2(logTag, "为了 不同IP");
        }

        if (!TextUtils.isEmpty(imei)) {
            // Device entry stored on the user: the reply's sim goes under activationCode and the
            // IMEI under keyCode, the field used to detect duplicates.
            Map<String, String> deviceMap = new HashMap<String, String>();
            deviceMap.put("activationCode", sim);
            deviceMap.put("g1Key", key);
            deviceMap.put("keyCode", imei);
            DataUser user = SharePreferUtil.loadUser(context);
            ArrayList<Map<String, String>> deviceinfo = user.getmDeviceinfo();
            boolean isExist = false;
            // Linear search by IMEI; a repeated activation reply for the same device leaves the
            // saved list unchanged.
            for (int i = 0; i < deviceinfo.size(); i++) {
                Map<String, String> mapItem = deviceinfo.get(i);
                if (imei.equals(mapItem.get("keyCode"))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                deviceinfo.add(deviceMap);
                SharePreferUtil.saveUser(context.getApplicationContext(), user);
                LogUtil.info2(logTag, "写入缓存成功:");
            } else {
                LogUtil.info2(logTag, "收到重复的激活指令，不写入缓存成功:");
            }
           //发送上线指令,告诉服务端可以上线了
           //激活完成,去服务端上线

            if (type == 0) {
                if (TextUtils.isEmpty(diffIp)) {
                        // type = 0 不用发 上线指令 返回结果 4005  激活成功
                        LogUtil.info2(logTag, "type =:" + type + " 不发 上线指令,写入新的hashcode=");
                        SharePreferUtil.putInt(context, SHAREPREFER_MAIN, "app_hashcode", object.optInt("hashcode"));
                        isActivating = false;
                        handleConnected();
                        postActivationResult(object,1,4005,"");
                } else {
                    DataDifIPDeveicAdd bean = new DataDifIPDeveicAdd();
                    bean.setMessage("激活成功");
                    bean.setState(1);
                    EventBus.getDefault().post(bean);


                }
            }else {
                LogUtil.info2(logTag, "type =:" + type + " 要发 上线指令");
                try {
                    // After a successful send the method returns with isActivating still true. A
                    // thrown exception falls through to the reset below.
                    sendLogin(ctx,key);
                    // The channel check that follows this login clears isActivating.
                    return;
                }catch(Exception ex){
                    LogUtil.error2(logTag, "上线异常" + ex.toString());
                    ex.printStackTrace();
                }

            }
        }
        // Reached on every path except a sent login, including an empty IMEI.
        isActivating = false;
    }

    //短信发送失败
    final void handleSmsFailure(String in){
        // Only logs the failure text; no retry or event follows.
        LogUtil.info2(logTag, "短信失败结果:" + in);
    }
    /**
     * 处理检测连接返回
     *
     * @param in
     * @param in1
     */
    private void handleChannelCheckResult(JSONObject in, int in1) {
        // Handles reply 8003, the answer to sendHashCheck.
        LogUtil.info2(logTag, "检测通道返回结果:");

        // carState -1 starts wake-up only when no activation is in progress. Activation sets
        // isActivating and clears it once the activation reply is handled, or, when that reply
        // sends a login, once this check has answered it; a car offline later is woken normally.
        int in2 = in.optInt("carState");
        if (in2 == -1) {
            if (!isActivating) {
                // Starts waking: notifies the user, schedules 105 in 12 s, reopens the retry cycle
                // by clearing connectionDone and posts 106 at once. retryCount is not reset here,
                // so attempts continue from the previous count.
                wakeUpCar();
                connectionDone = false;
                reconnectHandler.sendEmptyMessage(106);//重新发送车连网检測
            }
        } else if (in2 == 1) {
              handleConnected();
            LogUtil.info2(logTag, "Car 在线,标志位 置为 已连接, 不需要短信唤醒:");
        }
        isActivating = false;

        OnlineData para = new OnlineData();
        para.setCode(in1);
        // The posted state is appState, which is separate from the carState used above. The
        // message falls back to the messager key when message is empty.
        para.setState(in.optInt("appState"));
        String message = in.optString("message");
        if (TextUtils.isEmpty(message)) {
            message = in.optString("messager");
        }
        para.setMessage(message);
        EventBus.getDefault().post(para);
    }

    /**
     * Posts an empty MessageData; nothing from the reply is copied into it, so subscribers only
     * learn that 4049 arrived.
     */
    private void postMessageData(JSONObject object, int in, int in1) {
        MessageData messageData = new MessageData();
        EventBus.getDefault().post(messageData);
    }

    /**
     * Sends code 8004 with the cached car_key. Without a key nothing is sent, yet scheduleRetry
     * keeps rescheduling until its count runs out.
     */
    private void sendChannelCheck() {
        try {
            String key = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "car_key");
            if (TextUtils.isEmpty(key)) {
                LogUtil.info2(logTag, "检测通道:key = null");
                return;
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", 8004);
            jsonObj.put("handlerType","workDiversion.ServiceHandler:CheckChannelHander");

            jsonObj.put("source",1);

            jsonObj.put("key", key);
            sendMessage(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts reply 4045 as a CameraSwitchData built from state, code and message, whereas
     * parseCameraSwitch maps the whole reply.
     */
    private void postCameraSwitchResult(JSONObject object, int in, int in1) {
        LogUtil.info2(this.logTag, "processOnlineReturn:");
        CameraSwitchData messageData = new CameraSwitchData();
        messageData.setCode(in1);
        messageData.setState(in);
        String message = object.optString("message");
        if(TextUtils.isEmpty(message)) {
            message=object.optString("messager");
        }
        messageData.setMessage(message);

        EventBus.getDefault().post(messageData);
    }

    /*
    断开连接
     */
    final void handleDisconnect(){
        /*
        长时间连不上设备,需要断开连接接了
         */
        LogUtil.info2(logTag, " disConnect无法连接设备");

        // Setting connectionDone stops scheduleRetry from sending or rescheduling. The user is
        // notified of the disconnect, but the channel itself is not closed here.
        isConnected = true;
        connectionDone = true;
        AppUtils.notifyDisconnected(context);
    }

    /**
     * 解绑返回结果
     *
     * @param object
     * @param in
     * @param in1
     */
    private void handleCancelBindResult(JSONObject object, int in, int in1) {
        // Relays reply 4042 as BindCancleData; no cached device data is changed here.
        LogUtil.info2(this.logTag, "cancleBindReturn:");
        BindCancleData para = new BindCancleData();
        para.setState(in);
        para.setCode(in1);
        para.setMessage(object.optString("message"));
        EventBus.getDefault().post(para);
    }
    /**
     * Marks the car reachable, asks for the WiFi name if none is cached, then stops the retry
     * cycle and drops the pending 105 posted by wakeUpCar. Called for 4046, carState 1 in 8003 and
     * 8004 replies, an online switched device and type-0 activation.
     */
    private void handleConnected(){
        LogUtil.info2(logTag, " 已连接设备");
        isConnected=true;
        AppUtils.notifyConnected(context);
        // 需要在汽车在线情况下方能发送  获取当前wifi名称
        requestWifiName();
        cancelChannelCheck();
        reconnectHandler.removeMessages(105);
    }

    /**
     * 切换设备
     *
     * @param object
     * @param in
     * @param in1
     */
    private void handleSwitchDeviceResult(JSONObject object, int in, int in1) {
        // On state 1 the new device's credentials replace the cached ones and the cached WiFi name
        // is cleared, so the next handleConnected asks the new device for it. carState 1 connects
        // at once; any other non-empty value starts waking with a fresh retry count; an empty
        // carState does neither. SwitchDeviceData is posted for every state.
        LogUtil.info2(logTag, "切换设备返回:");
        if (in == 1) {
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "wifiname", "");
            String sim = object.optString("sim");
            String key = object.optString("key");
            String carState = object.optString("carState");
            String imei = object.optString("imei");
            String imei_name = object.optString("imei_name");
            LogUtil.info2(logTag, "写入缓存key:" + (TextUtils.isEmpty(key) ? "" : "***") + " sim:" + sim + " imei:" + imei);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_key", key);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_sim", sim);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_imei", imei);
            SharePreferUtil.putString(context, SHAREPREFER_MAIN, "car_imei_name", imei_name);


            if (!TextUtils.isEmpty(carState)) {
                if (carState.equals("1")) {
                    LogUtil.info2(logTag, "切换设备在线:");
                    handleConnected();

                } else {
                    LogUtil.info2(logTag, "切换设备不在线:");
                    wakeUpCar();
                    connectionDone = false;
                    retryCount = 0;

                    isConnected = false;
                    reconnectHandler.sendEmptyMessage(106);
                }
            }
        }

        SwitchDeviceData para = new SwitchDeviceData();
        para.setState(in);
        para.setCode(in1);
        para.setMessage(object.optString("message"));
        EventBus.getDefault().post(para);
    }

    // 需要在汽车在线情况下方能发送  获取当前wifi名称
    private void requestWifiName() {
        // Sends 1010 only when no WiFi name is cached and a car_key exists. Reply 4010 stores the
        // name, so later connections skip this request until the name is cleared again, as a
        // device switch does.
        String wifiName = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "wifiname");
        LogUtil.info2(logTag, logTag + "_sendGetWifiName wifiName:" + wifiName);
        if (TextUtils.isEmpty(wifiName)) {
            LogUtil.info2(logTag, logTag + "_sendGetWifiName sendGetWifiName:");

            String key = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "car_key");
            String uid = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "uid");
            if (!TextUtils.isEmpty(key)) {
                JSONObject JsonObj = new JSONObject();

                try {
                    JsonObj.put("code", 1010);
                    JsonObj.put("source", 1);
                    JsonObj.put("key", key);
                    JsonObj.put("u_id", uid);
                    JsonObj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");

                    sendMessage(JsonObj.toString());
                } catch (Exception ex) {
                    LogUtil.error2(logTag, ex.toString());
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * 添加设备返回处理
     *
     * @param object
     * @param in
     * @param in1
     */
    private void handleAddDeviceResult(JSONObject object, int in, int in1) {
        // Posts DeviceAddData even when data is incomplete, because getJSONObject and getString
        // throw on a missing field and fields read before the failure are kept. Example: data with
        // imei but no sim sets only the IMEI, leaving sim and key unset.
        LogUtil.info2(this.logTag, "addDeviceReturn:");

        DeviceAddData addDeviceBean = new DeviceAddData();
        addDeviceBean.setState(in);
        addDeviceBean.setCode(in1);
        addDeviceBean.setIsFromAddDevicestate(object.optInt("isFromAddDevicestate"));
        addDeviceBean.setMessage(object.optString("messager"));
        try {

            JSONObject obj = object.getJSONObject("data");
            addDeviceBean.setmDevieceIMei(obj.getString("imei"));
            addDeviceBean.setmDevieceSim(obj.getString("sim"));
            addDeviceBean.setmDevieceKey(obj.getString("key"));
        } catch (Exception e) {
            LogUtil.error2(logTag, e.toString());
        }
        EventBus.getDefault().post(addDeviceBean);
    }

    /**
     * Sends 8003 with the current and previous hashcodes left by the rotation in handleAppOnline;
     * the reply goes to handleChannelCheckResult. Does nothing without a cached car_key.
     */
    private void sendHashCheck() throws JSONException {
        String key = SharePreferUtil.getString2(this.context, SHAREPREFER_MAIN, "car_key");
        if (TextUtils.isEmpty(key)) {
            LogUtil.info2(logTag, "检测通道:key = null");
            return;
        }
        int hashCode = SharePreferUtil.getInt2(this.context, SHAREPREFER_MAIN, "app_hashcode");
        int oldhashCode = SharePreferUtil.getInt2(this.context, SHAREPREFER_MAIN, "old_hashcode");

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("code", 8003);
        jsonObj.put("handlerType", "workDiversion.ServiceHandler:CheckChannelHander");
        jsonObj.put("hashcode", hashCode);
        jsonObj.put("oldhashcode", oldhashCode);
        jsonObj.put("source", 1);
        jsonObj.put("key", key);
        sendMessage(jsonObj.toString());
    }


    /**
     * Used for 4007 and 4009. Every size field is parsed with Long.valueOf, so a missing data
     * object or any missing or non-numeric field throws and is logged, and nothing is posted.
     */
    private void handleStorageInfo(JSONObject object, int in, int in1) {
        try{
            ActCameraStorageData para = new ActCameraStorageData();
            para.setState(in);
            para.setCode(in1);
            para.setMessage(object.optString("message"));
            JSONObject obj = object.optJSONObject("data");
            para.setMemoryAvailable(Long.valueOf(obj.optString("available")));
            para.setMemoryMaxsize(Long.valueOf(obj.optString("maxsize")));
            para.setMemoryUsed(Long.valueOf(obj.optString("used")));
            para.setSdAvailable(Long.valueOf(obj.optString("sdfree")));
            para.setSdMaxsize(Long.valueOf(obj.optString("sdmaxsize")));
            para.setSdUsed(Long.valueOf(obj.optString("sdused")));
            EventBus.getDefault().post(para);
        }

        catch (Exception e){
            LogUtil.error2(logTag, e.toString());
        }
    }

    /**
     * Request 1015 needs the cached car_imei, read into sim, plus cdkey and uid; if any of them is
     * empty it only logs which one. The value sent under sim is the cached IMEI.
     */
    private void sendActivation() throws JSONException {
        String uid = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "uid");
        String sim = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "car_imei");

        String activation = SharePreferUtil.getString2(context, SHAREPREFER_MAIN, "cdkey");
        LogUtil.info2(logTag, "activationAPP:  imei:" + sim);
        if (TextUtils.isEmpty(sim)) {
            LogUtil.info2(logTag, "激活: imei = null");
        } else {
            if (TextUtils.isEmpty(activation)) {
                LogUtil.info2(logTag, "激活: activation = null");
            } else {
                if (TextUtils.isEmpty(uid)) {
                    LogUtil.info2(logTag, "激活: UID = null");
                } else {

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("code", 1015);
                    jsonObj.put("u_id", uid);
                    jsonObj.put("source", 1);
                    jsonObj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");

                    jsonObj.put("sim", sim);
                    jsonObj.put("cdkey", activation);
                    sendMessage(jsonObj.toString());

                    if(TextUtils.isEmpty(sim)){
                    //未激活
                        FrgCarStateData re = new FrgCarStateData();
                        re.setState(1);
                        re.setCode(5001);
                        re.setMessage("请先激活，再进行操作!");
                        EventBus.getDefault().post(re);
                }
            }
        }

        }
 }

    /**
     * Ends the retry cycle: connectionDone true makes scheduleRetry stop, the count restarts at 0
     * and any queued 106 is dropped. Used on connect, close, channel inactive and reply 4047.
     */
    private void cancelChannelCheck() {
        LogUtil.info2(logTag, "取消 检测通道");
        connectionDone = true;
        retryCount = 0;
        reconnectHandler.removeMessages(106);

    }
    /**
     * 通知正在唤醒,并延时发送 105 消息
     *
     *
     * */
    private void wakeUpCar() {
        // Shows the waking notice and posts 105 after 12 s. handleConnected removes that message,
        // so it fires only if the car is not reported connected within that time.
        LogUtil.info2(logTag, "正在唤醒");
         AppUtils.notifyWeakingUp(context);
        reconnectHandler.sendEmptyMessageDelayed(105, 12000);
    }

    /**
     * Posted from exceptionCaught only for reset, timeout and out-of-memory messages.
     */
    private void postChannelException() {
        DataChannelException para = new DataChannelException();
        EventBus.getDefault().post(para);
    }

   public void closeChannel() {
        // Records DISSERVER as car_state, ends the retry cycle and closes the channel if one is
        // held. sendMessage calls this whenever a write cannot go out.
        LogUtil.info2(this.logTag, "closeChannle>>>>>");
        SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "car_state", DataCommon.CarState.DISSERVER.ordinal());
        cancelChannelCheck();
        if (this.channelContext != null) {
            this.channelContext.close();
        }
        this.channelContext = null;
    }
    /*
       上线
     */
    public void sendLogin(ChannelHandlerContext ctx, String key) throws JSONException {
        // Login (8000) is sent only when uid is cached. It is written straight to the given ctx
        // rather than through sendMessage, so it skips the writability checks and never closes the
        // channel.
        String uid = SharePreferUtil.getString2(this.context, SHAREPREFER_MAIN, "uid");
        String needswitch = SharePreferUtil.getString2(this.context, SHAREPREFER_MAIN, "needswitch");

        if ((!TextUtils.isEmpty(uid))) {
            LogUtil.info2(logTag, "上线:  needSwitch:" + needswitch);
            JSONObject JsonObj = new JSONObject();

            JsonObj.put("code", 8000);
            JsonObj.put("u_id", uid);
            JsonObj.put("source", 1);
            JsonObj.put("key", key);

            // isReconnect is sent with its stored value and then set to 1, so every later login
            // reports 1.
            int isReconnect = SharePreferUtil.getInt2(this.context, SHAREPREFER_MAIN, "isReconnect");
            JsonObj.put("isReconnect", isReconnect);
            SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "isReconnect", 1);

            // needswitch is one-shot: any non-empty stored value adds needswitch 1 to this login
            // and is cleared right after.
            if (!TextUtils.isEmpty(needswitch)) {

                JsonObj.put("needswitch", "1");
                LogUtil.info2(logTag, "上线: 需要服务器切换到该设备");
                SharePreferUtil.putString(this.context, SHAREPREFER_MAIN, "needswitch", "");
            }


            JsonObj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");

            ctx.channel().writeAndFlush(JsonObj.toString());
            LogUtil.error2(logTag, "=======register APP :");

        } else {
            LogUtil.info2(logTag, "上线: UID = null ");
        }
    }

    //发送数据
    public void sendMessage(String message){
        // Writes only when the channel is writable, active, open and registered. Otherwise, or
        // with no context, the message is dropped and closeChannel runs, which also ends the retry
        // cycle.
        if (channelContext != null && channelContext.channel() != null) {
            boolean isWritable = channelContext.channel().isWritable();
            boolean isActive = channelContext.channel().isActive();
            boolean isOpen = channelContext.channel().isOpen();
            boolean isRegistered = channelContext.channel().isRegistered();
            LogUtil.info2(logTag, logTag + "_sendmsg success:");
            if (isWritable && isActive && isOpen && isRegistered) {
                channelContext.channel().writeAndFlush(message);
            } else {
                LogUtil.info2(logTag, "isWritable: 通道为false正在重启通道");
                closeChannel();
            }
        } else {
            LogUtil.info2(logTag, "isWritable: 通道为空");
            closeChannel();
        }
    }

    /**
     * On connect car_state becomes CAR_WEAKING and the first request goes out: activation when no
     * car_key is cached, login otherwise.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws JSONException {
        LogUtil.info2(this.logTag, "channelActive==============:");
        SharePreferUtil.putInt(this.context, SHAREPREFER_MAIN, "car_state", DataCommon.CarState.CAR_WEAKING.ordinal());
        String key = SharePreferUtil.getString2(this.context, SHAREPREFER_MAIN, "car_key");
        String sim = SharePreferUtil.getString2(this.context, SHAREPREFER_MAIN, "car_imei");
        LogUtil.info2(this.logTag, "key:" + (TextUtils.isEmpty(key) ? key : "***") +" imei:" + sim);
        // Stored before sending because sendActivation writes through sendMessage, which closes
        // the channel when channelContext is null.
        this.channelContext = ctx;
        if (TextUtils.isEmpty(key)) {
            sendActivation();
        }  else {
            sendLogin(ctx,key);
        }
    }

    /**
     * Passes the event on first, then ends the retry cycle so no more checks are queued;
     * channelContext is left as it is.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {

        super.channelInactive(ctx);
        cancelChannelCheck();

        LogUtil.info2(this.logTag, "channelInactive.............channelInactive...................................ctx"+ ctx.channel().hashCode());

    }

    //接收数据
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object payload) {
        // Refreshes channelContext on every read. A payload that is not a JSON object is dropped
        // without being logged.
        this.channelContext = ctx;
        JSONObject object;
        try {
            LogUtil.info2(logTag,"server 回复:");
            String json = payload.toString();
            object = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // A nonzero result overrides code. Example: result 4047 with no code dispatches as 4047,
        // while result 0 with code 4002 dispatches as 4002. Missing fields read as 0, and a code
        // of 0 or below skips dispatch.
        int result = object.optInt("result");
        int code =0;
        if(result==0){
            code = object.optInt("code");
        }
        else{
            code =result;
        }

        // state is read once and handed to the handlers; its meaning depends on the code.
        int state = object.optInt("state");
        if (code > 0) {
            switch (code) {

                case 4001:
                    // 4001 only notifies the user; flags and the retry cycle are left unchanged.
                    AppUtils.notifyDisconnected(context);
                    break;
                case 4002:  //APP上线
                    handleAppOnline(ctx, object);
                    break;
                case 4004:
                {
                    // For 4004, any state other than 1 posts the raw data string itself as the
                    // event, so subscribers must listen for String.
                    if (state == 1) {
                        FrgCarStateData para = new FrgCarStateData();
                        String message = object.optString("data");
                        para.setCode(4004);
                        para.setMessage(message);
                        para.setState(state);
                        EventBus.getDefault().post(para);
                    } else {
                        String msg = object.optString("data");
                        EventBus.getDefault().post(msg);
                    }
                    break;
                }
                case 4005://激活返回
                {
                    // States other than -1, 1, 2 and 3 are ignored. -1 reports a fixed message and
                    // 3 reports the server's messager text.
                    switch(state){
                        case -1 :
                            handleActivationFailed(object, state, "设备异常 :");
                            break;
                        case 1 :
                            handleActivationSuccess(ctx, object);
                            break;
                        case 2 :
                            LogUtil.info2(this.logTag, "等待激活");
                            break;
                        case 3 :
                            String errMessage = object.optString("messager");
                            handleActivationFailed(object, state, errMessage);
                            break;
                    }
                    break;
                }
                case 4006:
                {
                    FrgCameraData fdd = new FrgCameraData();
                    String msg = object.optString("data");
                    String message = object.optString("message");
                    fdd.setMessage(message);
                    fdd.setState(state);
                    fdd.setCode(code);
                    fdd.setResult(msg);
                    EventBus.getDefault().post(fdd);
                    break;
                }
                case 4007:   // 存储空间
                    // 4007 and 4009 share the same storage-size parser.
                    handleStorageInfo(object, state, code);
                    break;
                case 4008://读取基础信息成功
                {
                    LogUtil.info2(this.logTag, "车载端基础信息...........");
                    // Replies 4008, 4017, 4022, 4026, 4027, 4029, 4038 and 4051 all go through
                    // parseCameraSwitch and are all posted as CameraSwitchData.
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4009://格式化存储空间
                {
                    LogUtil.info2(this.logTag, "存储空间格式化...........");
                    handleStorageInfo(object, state, code);
                    break;
                }
                case 4010: // 修改WIFI用户名密码
                {
                    FrgUpdatePwdData fdd = new FrgUpdatePwdData();
                    // optJSONObject returns null when "data" is missing, as in an error reply. The
                    // reply is then posted with an empty name and pwd, and the cache is kept.
                    JSONObject jd = object.optJSONObject("data");
                    JSONObject reply = jd == null ? new JSONObject() : jd;
                    fdd.setName(reply.optString("name"));
                    fdd.setPwd(reply.optString("pwd"));
                    fdd.setCode(4010);
                    EventBus.getDefault().post(fdd);
                    if (jd == null)
                        break;
                    SharePreferUtil.putString(this.context, SHAREPREFER_MAIN, "wifiname", jd.optString("name"));
                    SharePreferUtil.putString(this.context, SHAREPREFER_MAIN, "wifipass", jd.optString("pwd"));
                    break;
                }
                case 4011:  // 修改wifi设置返回
                {
                    try {
                        LogUtil.info2(this.logTag, "修改WIFI用户名密码返回...........");
                        FrgUpdatePwdData fdd = new FrgUpdatePwdData();
                        fdd.setState(state);
                        fdd.setCode(4011);
                        fdd.setMessage(object.optString("message"));
                        LogUtil.info2(this.logTag, fdd.toString());
                        EventBus.getDefault().post(fdd);


                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 4016: {
                    FrgCameraData fdd = new FrgCameraData();
                    String msg = object.optString("data");
                    fdd.setState(state);
                    fdd.setMessage(object.optString("message"));
                    fdd.setCode(code);
                    fdd.setResult(msg);
                    EventBus.getDefault().post(fdd);
                    break;
                }
                case 4017: {
                    LogUtil.info2(this.logTag, "行车记录开关RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4019:
                    postCarRunState(1);
                    break;
                case 4020:
                    postCarRunState(0);
                    break;
                case 4021: {
                    FrgCarStateData fdd = new FrgCarStateData();
                    String msg = object.optString("data");
                    fdd.setCode(4021);
                    fdd.setMessage(msg);
                    fdd.setState(state);
                    EventBus.getDefault().post(fdd);
                    break;
                }
                case 4022: {
                    LogUtil.info2(this.logTag, "录音开关RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4025: {
                    LogUtil.info2(this.logTag, "消息推送RESULT返回...........");
                    FrgCarStateData fdd = new FrgCarStateData();
                    String msg = object.optString("message");
                    fdd.setCode(4025);
                    fdd.setMessage(msg);
                    fdd.setState(state);
                    EventBus.getDefault().post(fdd);
                    break;
                }
                case 4026: {
                    LogUtil.info2(this.logTag, "静音开关返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4027: {
                    LogUtil.info2(this.logTag, "手势开关RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4029: {
                    LogUtil.info2(this.logTag, "WIFI热点RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4038: {
                    LogUtil.info2(this.logTag, "碰撞开关RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 4041: { // 添加设备
                    handleAddDeviceResult(object, state, code);
                    break;
                }
                case 4042: // 解除绑定返回结果
                    handleCancelBindResult(object, state, code);
                    break;
                case 4043: {  // 切换设备
                    handleSwitchDeviceResult(object, state, code);
                    break;
                }
                case 4045: {
                    postCameraSwitchResult(object, state, code);
                    break;
                }
                case 4046:  //车载上线
                {
                    // 4046 marks the car connected, the same as carState 1 in a check reply.
                    handleConnected();
                    break;
                }
                case 4047: // 账号已经在别的地方登录
                {
                    // Stops the retry cycle before notifying, but the channel is left open.
                    cancelChannelCheck();

                    LogUtil.info2(this.logTag, "账号已经在别的地方登录!");
                    FrgCarStateData para = new FrgCarStateData();
                    para.setCode(4047);
                    para.setState(state);
                    para.setMessage(object.optString("message"));
                    EventBus.getDefault().post(para);
                    break;
                }
                case 4048:// 获取消息内容列表
                {
                    LogUtil.info2(this.logTag, "获取信息列表返回");
                    // 4048 is only logged; no event is posted for it.
                    handleIgnoredResult(object, state, code);
                    break;
                }
                case 4049: { // 删除信息
                    LogUtil.info2(this.logTag, "删除信息列表返回");
                    postMessageData(object, state, code);
                    break;
                }
                case 4051: {
                    LogUtil.info2(this.logTag, "高清开关RESULT返回...........");
                    parseCameraSwitch(payload.toString(), state, code);
                    break;
                }
                case 8003:  //服务器检测通道返回
                    // 8003 answers sendHashCheck and 8004 answers sendChannelCheck, matching the
                    // codes each one sends.
                    handleChannelCheckResult(object, code);

                    break;
                case 8004: //设备上线返回
                    handleDeviceOnlineResult(object, code);
                    break;
                default:
                    LogUtil.info2(this.logTag, "接受");
                    break;
            }
        }

    }

    /**
     * Posts DataChannelException only when the message mentions a reset, a timeout or an
     * out-of-memory error, and never for a null message. Every exception closes the channel and is
     * then passed on to the next handler.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        String localizedMessage = cause.getLocalizedMessage();
        LogUtil.error2(this.logTag, "通道异常关闭  " + localizedMessage);
        if (localizedMessage != null && ((localizedMessage.contains("ECONNRESET")) ||
                (localizedMessage.contains("OutOfMemoryError")) || (localizedMessage.contains("ETIMEDOUT")))) {
            LogUtil.error2(this.logTag, "err  exceptionCaught socket ");
            postChannelException();
        }
        ctx.close();
        super.exceptionCaught(ctx, cause);
    }


}
