/*
 * Keeps one Netty client channel to the server and turns the server's JSON replies into EventBus
 * posts and a saved car state. When the channel opens, the handler sends an activation request
 * (1015) if no car key is saved, otherwise a login (8000). A 4002 login reply stores the hashcode
 * and sends a channel check (8003). An 8003 reply either marks the car connected or starts a
 * wake-up loop that runs on a main-thread Handler. That loop resends 8003 every six seconds,
 * triggers wake messages through MessageSendUtil, and gives up after ten probes; isOk and i carry
 * its state between ticks.
 */
package com.norvedor.g1app.basefunc.netty;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.InitUtil;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.MessageSendUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.ActCameraStorageData;
import com.norvedor.g1app.data.ActivationData;
import com.norvedor.g1app.data.BindCancleData;
import com.norvedor.g1app.data.CameraSwitchData;
import com.norvedor.g1app.data.ChannleCloseData;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataDifIPDeveicAdd;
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

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inbound reads and outbound writes share the saved context mctx, so every send depends on a
 * context captured by channelActive or channelRead.
 */
public class ClientHandler extends ChannelDuplexHandler {

    private static Logger log4jUtil = Log4jUtil.getLogger("ClientHandler");
    /**
     * Holds the most recently constructed handler, and sendAutoLocation sends through it rather
     * than through this.
     */
    static ClientHandler ch;
    /**
     * Set by channelActive and by every channelRead, cleared by closeChannle; sendmsg refuses to
     * write while it is null.
     */
    ChannelHandlerContext mctx = null;
    Context mct = null;
    /**
     * Makes sendAutoLocation send 6001 at most once per handler instance, even when both a 4046
     * reply and an 8003 reply report the car online.
     */
    private boolean mIsFirstOnline = true;
    /**
     * True between a successful activation and the next postConnected; while it is set, an 8003
     * reply with carState -1 does not start the wake-up loop.
     */
    private boolean mHasActivationing = false;
    private MessageSendUtil mMessageSendUtil;
    private Handler mHandler;
    /**
     * Stop flag for the probe loop: false lets each 106 tick probe and reschedule, and true, set
     * by cancleCheckChannl or postDisConnect, makes ticks do nothing.
     */
    boolean isOk = false;
    /**
     * mMessageCallback is already set when the constructor uses it, because Java runs field
     * initializers before the constructor body.
     */
    public ClientHandler(Context ct) {
        super();
        mct = ct;
        log4jUtil.info("IP:" + InitUtil.SERVERIP + " 端口:" + InitUtil.SERVERPORT);
        ch = this;
        mMessageSendUtil = new MessageSendUtil(mct);
        mMessageSendUtil.setMessageCallback(mMessageCallback);
        // Messages 105, 106 and 107 run on the application's main looper, while channelRead runs
        // on the channel's event loop, so both threads read and write isOk and i.
        mHandler = new Handler(mct.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 105) {
                    sendHttpWeakup();
                } else if (msg.what == 106) {
                    checkLocalChannel();
                } else if (msg.what == 107) {
                    postDisConnect();
                }
            }
        };


    }

    /**
     * Asks MessageSendUtil to send message 8001; a failure comes back through mMessageCallback to
     * postMessageResult.
     */
    private void sendHttpWeakup() {
        log4jUtil.info("发送车载短信 sim" + SharePreferUtil.getString2(mct, "shareprefer_main", "car_sim"));
        mMessageSendUtil.sendMessage(8001);
    }

    /**
     * One probe tick. Trace from a fresh loop: ticks every 6 s give i = 1..10, wake messages go
     * out at i = 5 and i = 10, and the tick with i = 11, about 66 s in, posts the disconnect
     * notice and stops.
     */
    private void checkLocalChannel() {
        i++;
        log4jUtil.info("第" + (i + 1) + "发送检测通道8003  isOk:" + isOk);
        // Once any tick has run, checkChannelReturn no longer starts a new loop for carState -1,
        // and nothing in this class sets the flag back to true.
        mIsFirstSendMessage = false;
        // With isOk already true, a tick only increments i and schedules nothing, so the loop ends
        // quietly.
        if (!isOk && i >= 11) {
            postDisConnect();
        } else {
            if (!isOk) {
                // Re-sends the wake message twice during the loop, in addition to the one sent
                // when the loop starts.
                if (i == 5 || i == 10) {
                    mHandler.sendEmptyMessage(105);
                }
                try {
                    checkChannel(mctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // isOk is checked again because a synchronous error path inside checkChannel,
            // closeChannle, sets it to true, and the loop must then stop.
            if (!isOk)
                mHandler.sendEmptyMessageDelayed(106, 6 * 1000);
        }
    }

    /**
     * Chooses between two user notices: a specific text from the sender selects the low-balance
     * notice, and any other or empty result selects the generic cannot-connect notice; in both
     * cases the saved state becomes disconnected.
     */
    private void postMessageResult(String result) {
        log4jUtil.info("短信失败结果:" + result);
        if (!TextUtils.isEmpty(result) && result.equals("剩余短信条数不足")) {
            EventBus.getDefault().post("设备短信条数不足");
        } else {
            EventBus.getDefault().post("无法连接设备 , 请手动开启设备");
        }
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_DISCONNECTED.ordinal());
    }

    /**
     * Only failures are acted on; a successful send leaves the state unchanged, and the probe loop
     * decides the outcome.
     */
    private MessageSendUtil.IMessageCallback mMessageCallback = new MessageSendUtil.IMessageCallback() {
        @Override
        public void onSendMessageSuccess() {
        }


        @Override
        public void onSendMessageFail(String result) {
            postMessageResult(result);

        }
    };

    /**
     * Sets isOk so isCheckChannel reports false and later ticks stop, but it leaves i as it is and
     * any 106 already queued stays queued.
     */
    private void postDisConnect() {
        log4jUtil.info(" disConnect无法连接设备");
        isOk = true;
        EventBus.getDefault().post("无法连接设备 , 请手动开启设备");
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_DISCONNECTED.ordinal());
    }

    /**
     * Clears the activation flag and cancels the probe loop before saving the connected state, so
     * a tick still queued cannot post a disconnect afterwards.
     */
    private void postConnected() {
        log4jUtil.info(" 已连接设备");
        mHasActivationing = false;
        EventBus.getDefault().post("已连接设备");
        cancleCheckChannl();
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_CONNECTED.ordinal());
    }

    private void postWeakUp() {
        log4jUtil.info(" 正在连接设备");
        EventBus.getDefault().post("正在连接设备");
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_WEAKING.ordinal());
    }


    /**
     * True while the probe loop is allowed to run, including before the first channel check,
     * because isOk starts false.
     */
    public boolean isCheckChannel() {
        return !isOk;
    }


    /**
     * Replaces any pending tick with one 2 s away; it does not change isOk, so the tick probes
     * only if the loop is still active.
     */
    public void delayCheckChannel() {
        mHandler.removeMessages(106);
        mHandler.sendEmptyMessageDelayed(106, 2 * 1000);
    }

    /**
     * Sends code 8003 with the saved key and the hashcode from the last login; with no saved key
     * it only logs, and the caller's loop keeps rescheduling.
     */
    private void checkChannel(ChannelHandlerContext ctx) throws Exception {
        String key = SharePreferUtil.getString2(mct, "shareprefer_main", "car_key");
        if (TextUtils.isEmpty(key)) {
            log4jUtil.info("检测通道:key = null");
        } else {
            String str_hashcode = SharePreferUtil.getString2(mct, "shareprefer_main", "App_Hashcode");
            JSONObject obj = new JSONObject();
            obj.put("code", 8003);
            obj.put("handlerType", "workDiversion.ServiceHandler:CheckChannelHander");
            obj.put("hashcode", str_hashcode);
            obj.put("source", 1);
            obj.put("key", key);
            log4jUtil.info("发送8003检测通道 : hashcode" + str_hashcode);
            sendmsg(obj.toString());
        }
    }

    public void closeEventBus() {
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        log4jUtil.info("channelActive==============:");

        // The car counts as waking until a login or check reply decides otherwise.
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_WEAKING.ordinal());

        String key = SharePreferUtil.getString2(mct, "shareprefer_main", "car_key");
        log4jUtil.info("key:" + key + " imei:" + SharePreferUtil.getString2(mct, "shareprefer_main", "car_imei"));
        mctx = ctx;
        // A key saved as the text "null" is treated like no key, so the app activates again
        // instead of logging in.
        if (key == null || key.equals("") || key.equals("null")) {
            activationAPP();
        } else {
            registerAPP(ctx, key);

        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The probe loop is cancelled on disconnect, so no 8003 is sent through the closed
        // context.
        super.channelInactive(ctx);
        cancleCheckChannl();
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
        log4jUtil.info("channelInactive.............channelInactive...................................");
    }


    /**
     * Cleared on the first loop tick; declared here, but like i it is initialized before the
     * constructor body runs.
     */
    protected boolean mIsFirstSendMessage = true;
    /**
     * Tick counter of the probe loop; it is reset to 0 only by cancleCheckChannl.
     */
    private int i = 0;

    /**
     * Ends the loop completely: isOk set to true, the counter cleared and any queued tick removed.
     */
    private void cancleCheckChannl() {
        log4jUtil.info("取消 检测通道");
        isOk = true;
        i = 0;
        mHandler.removeMessages(106);
    }

    /**
     * Needs a saved uid; without one it only logs and sends nothing, so no 4002 reply and no
     * channel check follow.
     */
    public void registerAPP(ChannelHandlerContext ctx, String mkey) throws Exception {
        String UID = SharePreferUtil.getString2(mct, "shareprefer_main", "uid");
        if (TextUtils.isEmpty(UID)) {
            log4jUtil.info("上线: UID = null");
        } else {
            JSONObject obj = new JSONObject();
            obj.put("code", 8000);
            obj.put("u_id", UID);
            obj.put("source", 1);
            obj.put("key", mkey);
            obj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");
            // Unlike sendmsg, this writes on the channel itself, so the message passes through the
            // whole outbound pipeline from its tail and skips the open-state checks.
            ctx.channel().writeAndFlush(obj.toString());
            log4jUtil.info("=======register APP :" + obj.toString());
        }
    }

    /**
     * Requires both a saved IMEI and a uid and logs which one is missing; the IMEI is sent as
     * "sim".
     */
    private void activationAPP() throws Exception {
        String UID = SharePreferUtil.getString2(mct, "shareprefer_main", "uid");
        String imei = SharePreferUtil.getString2(mct, "shareprefer_main", "car_imei");
        log4jUtil.info("activationAPP:  imei:" + imei);
        if (TextUtils.isEmpty(imei)) {
            log4jUtil.info("激活: imei = null");
        } else if (TextUtils.isEmpty(UID)) {
            log4jUtil.info("激活: UID = null");
        } else {
            JSONObject obj = new JSONObject();
            obj.put("code", 1015);
            obj.put("u_id", UID);
            obj.put("source", 1);
            obj.put("handlerType", "workDiversion.ServiceHandler:LoginHandler");
            // An empty IMEI was already rejected above, so only the literal text "null" reaches
            // this branch, which posts a 5001 prompt instead of sending.
            if (imei == null || imei.equals("") || imei.equals("null")) {
                FrgCarStateData fsdata = new FrgCarStateData();
                fsdata.setState(1);
                fsdata.setCode(5001);
                fsdata.setMessage("请先激活，再进行操作!");
                EventBus.getDefault().post(fsdata);
            } else {
                obj.put("sim", imei);
                sendmsg(obj.toString());
            }
        }
    }


    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Each read refreshes the shared context and publishes it to AppBmap.
        mctx = ctx;
        AppBmap.getInstance().setmChannelHandlerContext(mctx);
        log4jUtil.info("ctx :" + ctx.hashCode());
        log4jUtil.info("ctx.channel().hashCode() :" + ctx.channel().hashCode());
        SharePreferUtil.putBoolean(mct, "shareprefer_main", "is_netty", true);
        JSONObject obj;
        try {
            log4jUtil.info("server 回复:" + msg.toString());
            obj = new JSONObject(msg.toString());
        } catch (JSONException e) {        //非 json 数据直接忽略
            return;
        }
        // optInt yields 0 when a key is absent or not numeric, so "result" wins when set and
        // "code" is the fallback. Example: {"code":4002,"state":1} has no result, so code is 4002.
        int code = obj.optInt("result");
        if (code == 0) {
            code = obj.optInt("code");
        }
        int state = obj.optInt("state");
        // Replies with neither field, or with a negative code, are dropped without any post.
        if (code <= 0)
            return;
        switch (code) {
            case 4001:
                EventBus.getDefault().post("无法连接设备 , 请手动开启设备");
                break;
            case 4002: // APP 上线返回
                processAppOnlineReturn(ctx, obj);
                break;
            case 4004: // 发送信息返回
                if (state == 1) {
                    FrgCarStateData fsdata = new FrgCarStateData();
                    String data = obj.optString("data");
                    fsdata.setCode(4004);
                    fsdata.setMessage(data);
                    fsdata.setState(state);
                    EventBus.getDefault().post(fsdata);
                } else {
                    String data = obj.optString("data");
                    EventBus.getDefault().post(data);
                }
                break;
            case 4005: // 激活返回
                switch (state) {
                    case -1://设备异常
                        registerError(obj, state, "设备异常 :");
                        break;
                    case 1://设备激活成功
                        activationSuccess(ctx, obj);
                        break;
                    case 2://等待激活
                        log4jUtil.info("等待激活");
                        break;
                    case 3://设备不在线
                        registerError(obj, state, "设备不在线");
                        break;
                    default:
                        break;
                }
                break;
            case 4008: // 车载端基础信息
                log4jUtil.info("车载端基础信息4008...........");
                praseCameraInfo(obj, state, code);
                break;
            case 4046: // 自动上线返回
                // postConnected runs after sendAutoLocation has sent, so the first online reply
                // triggers both the location request and the connected state.
                postConnected();
                sendAutoLocation();
                break;

            case 8003: // 检测通道返回
                checkChannelReturn(obj, code);
                break;

            case 4048: // 获取信息列表返回
                log4jUtil.info("获取信息列表返回RESULT4048");
                // The message list parsed from "data" is posted as MessageData, even when parsing
                // fails part way.
                processMessageReturn(obj, state, code);
                break;
            case 4049: // 删除信息列表返回
                log4jUtil.info("删除信息列表返回RESULT4049");
                processDeleteMessageReturn(obj, state, code);
                break;

            case 4016:

                FrgCameraData fcdata2 = new FrgCameraData();
                String data4 = obj.optString("data");
                fcdata2.setState(state);
                String message2 = obj.optString("message");
                fcdata2.setMessage(message2);
                fcdata2.setCode(code);
                fcdata2.setResult(data4);
                EventBus.getDefault().post(fcdata2);
                break;

            case 4006:
                FrgCameraData fcdata = new FrgCameraData();
                String data3 = obj.optString("data");
                String message = obj.optString("message");
                fcdata.setMessage(message);
                fcdata.setState(state);
                fcdata.setCode(code);
                fcdata.setResult(data3);
                EventBus.getDefault().post(fcdata);
                break;
            case 4007: // 存储空间信息返回
                praseCameraStorageInfo(obj, state, code);
                break;

            case 4009: // 存储空间格式化返回
                log4jUtil.info("存储空间格式化4009...........");
                praseCameraStorageInfo(obj, state, code);
                break;
            case 4045: // 车机重启返回
                processResetReturn(obj, state, code);
                break;

            case 4017: // 行车记录开关返回
                log4jUtil.info("行车记录开关RESULT4017返回...........");
                praseCameraInfo(obj, state, code);
                break;
            case 4022: // 录音开关返回
                log4jUtil.info("录音开关RESULT4022返回...........");
                praseCameraInfo(obj, state, code);
                break;
            case 4029: // WIFI热点返回
                log4jUtil.info("WIFI热点RESULT4029返回...........");
                praseCameraInfo(obj, state, code);
                break;
            case 4010: // 查询WIFI用户名 密码返回
                FrgUpdatePwdData fpdata = new FrgUpdatePwdData();
                // optJSONObject returns null when "data" is missing or not an object. An empty
                // object is used then, so the reply is still posted with an empty name and pwd.
                JSONObject fpjson = obj.optJSONObject("data");
                if (fpjson == null)
                    fpjson = new JSONObject();
                fpdata.setName(fpjson.optString("name"));
                fpdata.setPwd(fpjson.optString("pwd"));
                fpdata.setCode(4010);
                EventBus.getDefault().post(fpdata);
                break;
            case 4011: // 修改WIFI用户名密码返回
                log4jUtil.info("修改WIFI用户名密码4011返回...........");
                FrgUpdatePwdData fpupdata = new FrgUpdatePwdData();
                fpupdata.setState(state);
                fpupdata.setCode(4011);
                fpupdata.setMessage(obj.optString("message"));
                log4jUtil.info(fpupdata.toString());
                EventBus.getDefault().post(fpupdata);
                break;
            case 4025: // 车载推送信息
                log4jUtil.info("消息推送RESULT4025返回...........");
                FrgCarStateData fsdata = new FrgCarStateData();
                String data = obj.optString("message");
                fsdata.setCode(4025);
                fsdata.setMessage(data);
                fsdata.setState(state);
                EventBus.getDefault().post(fsdata);
                break;
            case 4021: // 操作反馈
                FrgCarStateData fss = new FrgCarStateData();
                String dt2 = obj.optString("data");
                fss.setCode(4021);
                fss.setMessage(dt2);
                fss.setState(state);
                EventBus.getDefault().post(fss);
                break;
            case 4047: // 账号已在别处登录
                cancleCheckChannl();
                log4jUtil.info("账号已经在别的地方登录!");
                FrgCarStateData fsd = new FrgCarStateData();
                fsd.setCode(4047);
                fsd.setState(state);
                fsd.setMessage(obj.optString("message"));
                EventBus.getDefault().post(fsd);
                break;
            case 4041: // 添加设备返回
                AddDeviceReturn(obj, state, code);
                break;
            case 4042: // 删除设备返回
                cancleBindReturn(obj, state, code);
                break;
            case 4043: // 切换设备返回
                switchDeviceReturn(obj, state, code);
                break;
            default:
                log4jUtil.info("接受" + obj.toString());
                break;
        }

    }


    private void cancleBindReturn(JSONObject obj, int state, int code) {
        log4jUtil.info("cancleBindReturn:" + obj.toString());
        BindCancleData acsd = new BindCancleData();
        acsd.setState(state);
        acsd.setCode(code);
        acsd.setMessage(obj.optString("message"));
        EventBus.getDefault().post(acsd);
    }

    /**
     * Posts MessageData whether or not parsing succeeds; on any exception the list is never
     * attached, so partly read items are dropped.
     */
    private void processMessageReturn(JSONObject obj, int state, int code) {
        MessageData data = new MessageData();
        data.setCode(code);
        data.setState(state);
        List<com.norvedor.g1app.data.Message> mList = new ArrayList<com.norvedor.g1app.data.Message>();
        try {
            JSONArray array = obj.getJSONArray("data");
            SimpleDateFormat formatter = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                com.norvedor.g1app.data.Message message = new com.norvedor.g1app.data.Message();
                message.setmMsgName(jsonObject.optString("msg_name"));
                message.setmMsgID(jsonObject.optString("msg_id"));
                String content = jsonObject.optString("msg_content");
                log4jUtil.info("转码前" + content);
                // Content arrives URL-encoded and is decoded as UTF-8, e.g. "a+b%21" becomes "a
                // b!".
                String aftercontent = URLDecoder.decode(content, "utf-8");
                log4jUtil.info("转码后.." + aftercontent);
                message.setmMsgContent(aftercontent);
                message.setmMsgType(jsonObject.optString("type"));
                message.setmMsgStatus(jsonObject.optString("status"));
                // One formatter is created lazily and reused for every item in the loop.
                if (formatter == null)
                    formatter = new SimpleDateFormat("MM-dd HH:mm");
                // pub_time.time is read as epoch milliseconds and shown as month-day hour:minute
                // in the default time zone; a missing pub_time throws and ends the whole parse.
                String times = formatter.format(Long.valueOf(jsonObject.getJSONObject("pub_time").getLong("time")));
                message.setmMsgPubTime(times);
                mList.add(message);
            }
            data.setmList(mList);
        } catch (Exception e) {
            log4jUtil.error("消息返回 错误：" + e.toString());
        }
        EventBus.getDefault().post(data);
    }

    private void processDeleteMessageReturn(JSONObject obj, int state, int code) {
        MessageData data = new MessageData();
        data.setCode(code);
        data.setState(state);
        EventBus.getDefault().post(data);
    }

    private void switchDeviceReturn(JSONObject obj, int state, int code) {
        log4jUtil.info("切换设备返回:" + obj.toString());
        // Only state 1 changes local state; any other state is just posted with the server's
        // message.
        if (state == 1) {
            // Any probe loop for the previous device is reset before the new device's state is handled.
            cancleCheckChannl();
            String key4043 = obj.optString("key");
            String imei = obj.optString("imei");
            String sim4043 = obj.optString("sim");
            String carState = obj.optString("carState");
            // An empty carState leaves the saved state unchanged and posts no "switched" string,
            // but the new key, SIM and IMEI are still saved below.
            if (!TextUtils.isEmpty(carState)) {
                if (carState.equals("1")) {
                    log4jUtil.info("切换设备在线:" + obj.toString());
                    SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_CONNECTED.ordinal());
                } else {
                    log4jUtil.info("切换设备不在线:" + obj.toString());
                    postWeakUp();
                    // Restarts the loop for the new device: i was reset by cancleCheckChannl
                    // above, a wake is sent at once, and the first probe runs 6 s later.
                    isOk = false;
                    mHandler.sendEmptyMessage(105);
                    mHandler.sendEmptyMessageDelayed(106, 6 * 1000);
                }
                EventBus.getDefault().post("切换成功");
            }
            log4jUtil.info("写入缓存key:" + key4043 + " sim:" + sim4043 + " imei:" + imei);
            // optString yields "" for missing fields, so an incomplete reply overwrites the saved
            // values with empty strings.
            SharePreferUtil.putString(mct, "shareprefer_main", "car_key", key4043);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_sim", sim4043);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_imei", imei);
        }
        SwitchDeviceData acsd = new SwitchDeviceData();
        acsd.setState(state);
        acsd.setCode(code);
        acsd.setMessage(obj.optString("message"));
        EventBus.getDefault().post(acsd);
    }

    /**
     * The data object must hold both "imei" and "key"; if either is missing the parse stops, and
     * the event is posted without the remaining device fields.
     */
    private void AddDeviceReturn(JSONObject obj, int state, int code) {
        log4jUtil.info("AddDeviceReturn:" + obj.toString());
        DeviceAddData acsd = new DeviceAddData();
        acsd.setState(state);
        acsd.setCode(code);
        acsd.setIsFromAddDevicestate(obj.optInt("isFromAddDevicestate"));
        // The text is read from the "messager" key, not "message".
        acsd.setMessage(obj.optString("messager"));
        try {
            JSONObject jsonObject = obj.getJSONObject("data");
            acsd.setmDevieceIMei(jsonObject.getString("imei"));
            acsd.setmDevieceKey(jsonObject.getString("key"));
        } catch (Exception e) {
            log4jUtil.error(e.toString());
        }
        EventBus.getDefault().post(acsd);
    }

    private void processResetReturn(JSONObject obj, int state, int code) {
        log4jUtil.info("processOnlineReturn:" + obj.toString());
        CameraSwitchData switchData = new CameraSwitchData();
        switchData.setCode(code);
        switchData.setState(state);
        // Falls back to "messager" when "message" is missing or empty; checkChannelReturn uses the
        // same rule.
        switchData.setMessage(TextUtils.isEmpty(obj.optString("message")) ? obj.optString("messager") : obj.optString("message"));
        EventBus.getDefault().post(switchData);
    }

    /**
     * A successful login stores the hashcode and starts the first channel check; a failed login
     * only logs, so no check and no loop follow.
     */
    private void processAppOnlineReturn(ChannelHandlerContext ctx, JSONObject obj) {
        log4jUtil.info("APP上线");
        if (obj.optInt("state") == 1) {
            /*
             * 上线成功后本地保存服务器返回的 hashcode
             */
            log4jUtil.info("上线成功 hashcode=" + String.valueOf(obj.optInt("hashcode")));
            // optInt turns a missing hashcode into 0, which is saved as the string "0".
            SharePreferUtil.putString(mct, "shareprefer_main", "App_Hashcode", String.valueOf(obj.optInt("hashcode")));
            /**
             * 上线成功后  发送通道检测
             */
            try {
                checkChannel(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            log4jUtil.info("上线失败");
        }
    }

    private void checkChannelReturn(JSONObject obj, int code) {
        log4jUtil.info("第" + (i + 1) + "检测通道返回结果:" + obj.toString());
        int carState = obj.optInt("carState");
        // The -1 case starts the wake-up loop only once and never during activation; later -1
        // replies leave the running loop to its own ticks.
        if (carState == -1) {
            //车不在线，发送唤醒短信
            if (!mHasActivationing && mIsFirstSendMessage) {
                log4jUtil.info("第一次检测通道返回结果:" + obj.toString());
                isOk = false;
                postWeakUp();
                mHandler.sendEmptyMessage(105);
                mHandler.sendEmptyMessageDelayed(106, 6 * 1000);
            }
        } else if (carState == 1) {
            sendAutoLocation();
            postConnected();
            log4jUtil.info("Car 在线,标志位 置为 已连接, 不需要短信唤醒:");
        }

        OnlineData onlineData = new OnlineData();
        onlineData.setCode(code);
        // The posted state comes from "appState", not from carState.
        onlineData.setState(obj.optInt("appState"));
        onlineData.setMessage(TextUtils.isEmpty(obj.optString("message")) ? obj.optString("messager") : obj.optString("message"));
        EventBus.getDefault().post(onlineData);
    }

    private void sendAutoLocation() {
        if (mIsFirstOnline) {
            mIsFirstOnline = false;
            log4jUtil.info("sendAutoLocation");
            String key = SharePreferUtil.getString2(mct, "shareprefer_main", "car_key");
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", 6001);
                obj.put("source", 1);
                obj.put("key", key);
                obj.put("handlerType", "workDiversion.ServiceHandler:CarHandler");
                // Sent through the static instance, which is this handler unless another one was
                // constructed later; a closed channel leads sendmsg to closeChannle.
                ch.sendmsg(obj.toString());
            } catch (Exception e) {
                log4jUtil.error("sendAutoLocation" + e.getMessage());
            }
        }
    }

    /**
     * With no dif_ip saved, the activation is undone by clearing the saved activation and IMEI and
     * stopping the service, then an ActivationData with code 4005 is posted; otherwise only the
     * error text goes out.
     */
    private void registerError(JSONObject obj, int state, String error) {
        log4jUtil.info("激活失败:" + error);
        String dif_ip = SharePreferUtil.getString2(mct, "shareprefer_main", "dif_ip");
        if (TextUtils.isEmpty(dif_ip)) {
            log4jUtil.info(error);
            SharePreferUtil.putString(mct, "shareprefer_main", "Car_Activation", "");
            APPManagerThread.stopNettyService(mct);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_imei", "");
            postActivationReturn(obj, state, 4005, error);
        } else {
            DataDifIPDeveicAdd data = new DataDifIPDeveicAdd();
            data.setMessage(error);
            EventBus.getDefault().post(data);
        }
    }

    private void postActivationReturn(JSONObject obj, int state, int code, String error) {
        ActivationData mData = new ActivationData();
        mData.setState(state);
        mData.setCode(code);
        mData.setMessage(error);
        EventBus.getDefault().post(mData);
    }

    /**
     * For 4008 and 4029 the reply must carry a data object whose iswifiap, isvoice and isupdate
     * fields are integer text; 4017 and 4022 post only state, code and message.
     */
    private void praseCameraInfo(JSONObject obj, int state, int code) {
        CameraSwitchData cameraSwitchData = new CameraSwitchData();
        cameraSwitchData.setState(state);
        cameraSwitchData.setCode(code);
        JSONObject jsonObject = obj.optJSONObject("data");
        cameraSwitchData.setMessage(obj.optString("message"));
        if (code == 4008 || code == 4029) {
            cameraSwitchData.setWifiSwitch(Integer.valueOf(jsonObject.optString("iswifiap")));
            cameraSwitchData.setVoiceSwitch(Integer.valueOf(jsonObject.optString("isvoice")));
            cameraSwitchData.setUpdate(Integer.valueOf(jsonObject.optString("isupdate")));
        }
        log4jUtil.info(cameraSwitchData.toString());
        EventBus.getDefault().post(cameraSwitchData);
    }

    /**
     * Storage values are parsed as longs in a fixed order, so the earlier fields are set even when
     * a later one is missing.
     */
    private void praseCameraStorageInfo(JSONObject obj, int state, int code) {
        ActCameraStorageData acsd = new ActCameraStorageData();
        acsd.setState(state);
        acsd.setCode(code);
        acsd.setMessage(obj.optString("message"));
        JSONObject acsddata = obj.optJSONObject("data");
        // Long.valueOf of an empty string throws, as does a missing "data" object. Parsing then
        // stops, and the reply is posted with the fields read so far.
        try {
            acsd.setMemoryAvailable(Long.valueOf(acsddata.optString("available")));
            acsd.setMemoryMaxsize(Long.valueOf(acsddata.optString("maxsize")));
            acsd.setMemoryUsed(Long.valueOf(acsddata.optString("used")));
            acsd.setSdAvailable(Long.valueOf(acsddata.optString("sdfree")));
            acsd.setSdMaxsize(Long.valueOf(acsddata.optString("sdmaxsize")));
            acsd.setSdUsed(Long.valueOf(acsddata.optString("sdused")));
        } catch (Exception e) {
            log4jUtil.error("存储信息返回 错误：" + e.toString());
        }
        EventBus.getDefault().post(acsd);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        log4jUtil.error("通道异常关闭  " + cause.getLocalizedMessage());
        //通道异常关闭  Connection reset by peer   OutOfMemoryError
        if (null != cause.getLocalizedMessage() && (cause.getLocalizedMessage().contains("ECONNRESET")
                || cause.getLocalizedMessage().contains("OutOfMemoryError"))) {
            log4jUtil.error("err  exceptionCaught socket爆掉了，重新连接 ");
            DataCommon.isReConnect = true;
        }
        ctx.close();//关闭连接 会触发 channelInactive(ctx)
        // The cause is also passed to the next handler in the pipeline.
        super.exceptionCaught(ctx, cause);
    }


    /**
     * Writes from this handler's context only when the channel is writable, active, open and
     * registered; otherwise it closes the context and nulls it, so the message is dropped.
     */
    public void sendmsg(String string) throws Exception {
        if (mctx != null && mctx.channel() != null) {
            boolean isWritable = mctx.channel().isWritable();
            boolean isActive = mctx.channel().isActive();
            boolean isOpen = mctx.channel().isOpen();
            boolean isRegistered = mctx.channel().isRegistered();
            log4jUtil.info("isWritable:" + isWritable + "  isActive:" + isActive + "  isOpen:" + isOpen + "  isRegistered:" + isRegistered + "   mctx.channel() =:" + mctx.channel().hashCode() + "  mctx.hashcode():" + mctx.hashCode());
            log4jUtil.info("发送指令:" + string);
            if (isWritable && isActive && isOpen && isRegistered) {
                mctx.writeAndFlush(string);
            } else {
                log4jUtil.info("isWritable: 通道为false正在重启通道");
                closeChannle();
            }
        } else {
            log4jUtil.info("isWritable: 通道为空");
            closeChannle();
        }

    }


    /**
     * Marks the car offline and stops the probe loop before closing, so a pending tick cannot send
     * on the closed context.
     */
    public void closeChannle() throws Exception {
        log4jUtil.info("closeChannle>>>>>");
        SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_OFFLINE.ordinal());
        cancleCheckChannl();
        if (mctx != null)
            mctx.close();//关闭连接 会触发 channelInactive(ctx)
        mctx = null;
    }

    private void resultdata() {
        ChannleCloseData data = new ChannleCloseData();
        EventBus.getDefault().post(data);
        log4jUtil.info("resultdata:网络异常，正在连接! ");
    }

    /**
     * Expects "data" to hold key, imei, sim and type. A successful parse with an IMEI saves the
     * device to the user record, then either logs in (type not 0) or finishes activation directly
     * (type 0).
     */
    private void activationSuccess(ChannelHandlerContext ctx, JSONObject obj) {
        // Suppresses the wake-up path in checkChannelReturn until postConnected or the type 0
        // branch clears it.
        mHasActivationing = true;
        log4jUtil.info("激活成功!" + obj.toString());
        int type = -1;
        String key = "";
        String imei = "";
        String sim = "";
        try {
            // optString returns the text of a nested object as well as a plain string, so both
            // forms parse. A missing data field gives "", the parse throws, and the empty IMEI
            // below skips the rest.
            JSONObject mjson = new JSONObject(obj.optString("data"));
            key = mjson.optString("key");
            imei = mjson.optString("imei");
            sim = mjson.optString("sim");
            type = mjson.optInt("type");
        } catch (JSONException e) {
            log4jUtil.error("激活异常" + e.toString());
            e.printStackTrace();
        }
        String dif_ip = SharePreferUtil.getString2(mct, "shareprefer_main", "dif_ip");
        // Only a run with no dif_ip replaces the saved key, IMEI and SIM.
        if (TextUtils.isEmpty(dif_ip)) {
            /**
             * 这个是新的记住了激活码，下次进入 使用缓存
             */
            log4jUtil.info("写入缓存key:" + key + " imei:" + imei + " sim:" + sim);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_key", key);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_imei", imei);
            SharePreferUtil.putString(mct, "shareprefer_main", "car_sim", sim);
        } else {
            log4jUtil.info("为了 不同IP");
        }
        if (!TextUtils.isEmpty(imei)) {
            Map<String, String> lDeviceInfoMap = new HashMap<String, String>();
            lDeviceInfoMap.put("activationCode", sim);
            lDeviceInfoMap.put("g1Key", key);
            lDeviceInfoMap.put("keyCode", imei);
            /*缓存本地*/
            DataUser dataUser = SharePreferUtil.loadUser(mct);
            // The entry is appended to the saved device list without checking for an existing one.
            dataUser.getmDeviceinfo().add(lDeviceInfoMap);
            SharePreferUtil.saveUser(mct, dataUser);
            log4jUtil.info("写入缓存成功:" + dataUser.toString());

            // optInt gives 0 when type is absent from parsed data, so a missing type takes the
            // no-login branch.
            if (type != 0) { //发上线指令
                log4jUtil.info("type =:" + type + " 要发 上线指令");
                try {
                    registerAPP(ctx, key);
                } catch (Exception e) {
                    log4jUtil.error("上线异常" + e.toString());
                    e.printStackTrace();
                }
            } else { //不发上线指令
                // Without dif_ip, activation ends here: the hashcode is stored, the flag is
                // cleared, the car is saved as connected, and activation state 1 is posted.
                if (TextUtils.isEmpty(dif_ip)) {
                    log4jUtil.info("type =:" + type + " 不发 上线指令,写入新的hashcode=" + obj.optInt("hashcode"));
                    SharePreferUtil.putString(mct, "shareprefer_main", "App_Hashcode", String.valueOf(obj.optInt("hashcode")));
                    mHasActivationing = false;
                    SharePreferUtil.putInt(mct, "shareprefer_main", "car_state", DataCommon.CarState.CAR_CONNECTED.ordinal());
                    postActivationReturn(obj, 1, 4005, "");
                } else {
                    DataDifIPDeveicAdd data = new DataDifIPDeveicAdd();
                    data.setMessage("激活成功");
                    EventBus.getDefault().post(data);
                }
            }
        }
    }


}
