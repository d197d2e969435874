/*
 * Static helpers around the logged-in user's data in SharedPreferences: reading the uid and car
 * IMEI, hex-serializing objects, checking the server session, and turning a login response into a
 * cached DataUser with its car devices. handleLoginResponse parses the JSON, copies fields onto
 * the stored user, saves sessionId and uid, picks the current car, stores the user as Gson JSON
 * and can navigate onward. loadSession sends the stored uid to getSession, and
 * SessionResponseHandler then compares the returned sessionId with the one saved here.
 */
package com.norvedor.g1app.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norvedor.g1app.activity.ActCapture;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {
    public static int loadCount = 0;
    /**
     * Preference file used only by saveObject, separate from the shareprefer_main file the other
     * methods use.
     */
    private static String prefName = "UserInfo";

    /**
     * 读取SharedPreferUtil保存的用户id
     * @param context 上下文
     * @return uid 用户id
     */
    public static String getUid(Context context) {
        String uid = "";
        try {
            // Any exception from the preference read is swallowed, and the empty string is
            // returned instead.
            uid = SharePreferUtil.getString2(context, "shareprefer_main", "uid");
        } catch (Exception e) {
        }
        return uid;
    }

    /**
     * 将byte[]型转换为十六进制String型
     */
    public static String bytesToHex(byte[] bArray) {
        // A null array gives null and an empty array gives "", so callers must handle both
        // results.
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // A single hex digit gets a leading zero, so byte 0x0B becomes "0B" and the output is
            // always twice the byte count.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static void saveObject(Context context, String name, Object obj) {
        try {
            // MODE_PRIVATE limits the preference file to this app.
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            if (obj != null) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(bos);
                // Java serialization needs obj to implement Serializable. Otherwise writeObject
                // throws NotSerializableException, an IOException, which is caught below, and the
                // editor is never committed.
                oos.writeObject(obj);
                editor.putString(name, bytesToHex(bos.toByteArray()));
            } else {
                // Passing null deletes the stored entry instead of writing a value.
                editor.remove(name);
            }
            // commit writes to disk synchronously and blocks the calling thread until the write
            // finishes.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("save", "保存obj失败");
        }
    }

    /**
     * 从缓存中获取session 对比
     * @param appContext appl上下文
     * @param startNetty 是否开启netty服务器
     */
    public static void loadSession(final Context appContext, final boolean startNetty) {

        // The session is checked when home_press was recorded or when Netty is not to be started.
        // Otherwise this call does nothing.
        if (SharePreferUtil.getBoolean2(appContext, "shareprefer_main", "home_press") || !startNetty) {
            String uid = UserUtils.getUid(appContext);
            if (!TextUtils.isEmpty(uid)) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("user_id", uid);
                // The third argument matches the showProgress parameter seen in CountedRequest's
                // constructor. The response goes to SessionResponseHandler with the same
                // startNetty flag.
                NetworkRequest request = new NetworkRequest(appContext, new SessionResponseHandler(appContext, startNetty), false);
                request.postBuffer("getSession", params);
            } else {
                LogUtil.info2("UserUtils", "从后台进入getSession  uid = null");
                // Without a stored uid the session cannot be checked, so the user is sent offline
                // to log in again.
                IntentUtil.goOffline(appContext);            //参数错误，强制重新登录
            }
        }
    }

    public static void handleLoginResponse(String tag, String resonse, Activity activity0, boolean isJumpToAct) {
        try {
            Activity activity = activity0;
            JSONObject resultsJSONObject = new JSONObject(resonse);
            LogUtil.error2(tag, "用户信息返回:" + resonse.toString());
            DataUser user;
            // result "1" means success, and "-1" toasts the server's message; any other value does
            // nothing. getString throws JSONException when a key is missing. That is caught at the
            // end and only logged, so preference writes made before the missing key stay in place.
            if (resultsJSONObject.getString("result").equals("1")) {
                // Fields are copied onto the user already stored in preferences, so anything this
                // response does not set keeps its earlier value.
                user = SharePreferUtil.loadUser(activity.getApplicationContext());
                //保存私有信息
                JSONObject item = resultsJSONObject.getJSONObject("data");
                user.setUserID(item.getString("userId"));
                user.setUserCity(item.getString("city"));
                user.setUserProv(item.getString("prov"));
                user.setUserCarModel(item.getString("carType"));
                user.setUserCarModelUrl(item.getString("carLogoUrl"));
                LogUtil.info2("UserUtils", "服务器车型Url:" + item.getString("carLogoUrl"));
                user.setUserPhone(item.getString("phone"));
                user.setUserPic(item.getString("userLogo"));
                user.setUserNink(item.getString("nickName"));
                user.setUserGender(item.getString("gender"));
                String userName = item.getString("userName");
                user.setUserName(userName);
                user.setUserSignature(item.getString("signature"));
                user.setUserLoginType(item.getString("type"));
                user.setUserPassword(item.getString("userPass"));
                user.setOpenID(item.getString("openID"));
                SharePreferUtil.putString(activity, "shareprefer_main", "sessionId", item.getString("sessionId"));
                if (!TextUtils.isEmpty(userName)) {
                    //将当前登录用户名保存到已经登录的用户列表内
                    SharePreferUtil.addLoggedUser(activity, userName);
                }
                String lastLogin = "";
                try {
                    JSONObject lastLoginTime = item.getJSONObject("lastLoginTime");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 定义输出日期的格式
                    lastLogin = formatter.format(lastLoginTime.getLong("time"));
                } catch (Exception e) {

                }
                // myImei holds a JSON array encoded inside a string, so it is read as text and
                // parsed a second time.
                JSONArray jsBson = new JSONArray(item.getString("myImei"));
                SharePreferUtil.putString(activity, "shareprefer_main", "uid", user.getUserID());
                JSONObject jsObject;
                ArrayList<Map<String, String>> info = new ArrayList<Map<String, String>>();
                Map<String, String> mInfo;
                if (jsBson != null) {                            //解析车机信息
                    for (int i = 0; i < jsBson.length(); i++) {
                        jsObject = jsBson.getJSONObject(i);
                        mInfo = new HashMap<String, String>();
                        mInfo.put("g1Key", jsObject.getString("g1Key"));
                        mInfo.put("activationCode", jsObject.getString("activationCode"));
                        mInfo.put("imeiName", jsObject.getString("imeiName"));
                        mInfo.put("keyCode", jsObject.getString("keyCode"));
                        try {
                            mInfo.put("status", jsObject.getString("status"));
                            // A device becomes current when its status is "1" or when it is the
                            // only device. If several have status "1", the last one in the array
                            // wins, because each overwrites the same car_* keys.
                            if ((jsObject.getString("status") != null && jsObject.getString("status").equals("1")) || jsBson.length() == 1) {
                                SharePreferUtil.putString(activity, "shareprefer_main", "car_key", jsObject.getString("g1Key"));
                                SharePreferUtil.putString(activity, "shareprefer_main", "car_sim", jsObject.getString("activationCode"));
                                SharePreferUtil.putString(activity, "shareprefer_main", "car_imei", jsObject.getString("keyCode"));
                                SharePreferUtil.putString(activity, "shareprefer_main", "car_imei_name", jsObject.getString("imeiName"));
                                LogUtil.info2(tag, "登入时有设备: imei:" + jsObject.getString("keyCode") + " SIM:" + jsObject.getString("activationCode"));
                            }
                        } catch (Exception ex) {

                        }
                        // A device whose status is missing is still added to info, because the
                        // inner catch only skips the current-device update.
                        info.add(mInfo);
                    }
                }

                user.setmDeviceinfo(info);
                Gson gson = new Gson();
                String obj = gson.toJson(user);
                LogUtil.info2(tag, "写入缓存：" + obj);
                SharePreferUtil.putString(activity, "shareprefer_main", "user", obj);
                // With no devices, car_imei, car_key and car_sim are cleared, while car_imei_name
                // keeps its last value.
                if (info.size() == 0) { // 数据 没设备时对已保存好的设备号置为空
                    SharePreferUtil.putString(activity, "shareprefer_main", "car_imei", "");
                    SharePreferUtil.putString(activity, "shareprefer_main", "car_key", "");
                    SharePreferUtil.putString(activity, "shareprefer_main", "car_sim", "");
                }
                SharePreferUtil.putString(activity, "shareprefer_main", "UserNologin", "1s");
                // Navigation happens only when isJumpToAct is true: to the main screen if the user
                // has devices, otherwise to ActCapture, finishing this activity.
                if (info.size() > 0 && isJumpToAct) {
                    IntentUtil.returnToMain(activity);
                } else {
                    if (isJumpToAct) {
                        activity.startActivity(new Intent(activity, ActCapture.class));
                        activity.finish();
                    }
                }
                // startActivity only queues the screen change, so this save still completes within
                // the current call.
                SharePreferUtil.saveUser(activity, user);

            } else if (resultsJSONObject.getString("result").equals("-1")) {
                Toast.makeText(activity, resultsJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            LogUtil.error2(tag, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中读取车机的IMEI号
     */
    public static String getCarImei(Context context) {
        String imei = "";

        try {
            // A failing read falls through to the catch and yields the empty string, the same
            // pattern as getUid.
            imei = SharePreferUtil.getString2(context, "shareprefer_main", "car_imei");
            return imei;
        } catch (Exception ex) {
            return imei;
        }

    }
}
