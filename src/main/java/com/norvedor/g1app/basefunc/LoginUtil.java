/*
 * Auto-login from the user saved in shared preferences: it picks either a password login or a
 * third-party openid login and posts it through FunApiMethod, whose HandleWithDataCB receives the
 * outcome asynchronously. With no saved user it reports netConnectFail, and it does the same when
 * any step throws. A missing password reports operationFail instead.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.text.TextUtils;

import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.FunApiMethod;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 登录工具类
 */
public class LoginUtil {
    /**
     * 自动登录
     */
    public static void login(Logger mLog4j, Context context , FunApiMethod.HandleWithDataCB mHandleUserInfoCB) {
        mLog4j.info("autoLogin...");
        // This check only decides whether a user exists; the user is loaded again below for its
        // fields.
        if (SharePreferUtil.loadUser(context) == null) {
            mHandleUserInfoCB.netConnectFail("");
            return;
        }

        mLog4j.info("autoLogin");
        // 查看本地是否存在user数据，如果存在，登入的数据优先为本地的数据
        String lPhone, lPassword,lOpenID,lType;
        DataUser lDataUser;
        lDataUser = SharePreferUtil.loadUser(context);
        lPhone = lDataUser.getUserName();
        lPassword = lDataUser.getUserPassword();
        lType = lDataUser.getUserLoginType();
        lOpenID = lDataUser.getOpenID();
        try {
            //判断是否是第三方登陆
            if (TextUtils.isEmpty(lOpenID) || lOpenID.equals("null") || lType.equals("1")) {
                mLog4j.info("登入lPhone："+ lPhone);
                // Without a saved password auto-login cannot proceed, so operationFail sends the
                // caller back to manual login.
                if (TextUtils.isEmpty(lPassword)){
                    mLog4j.info("登入失败，到登入界面");
                    mHandleUserInfoCB.operationFail("");
                    return;
                }
                doPostLogin(context, lPhone, lPassword, mHandleUserInfoCB);
            } else {
                mLog4j.info("doPostOtherLogin:" + lOpenID + " " + lType);
                doPostOtherLogin(context, lOpenID, lType, mHandleUserInfoCB);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLog4j.error(e.toString());
            mHandleUserInfoCB.netConnectFail("");
            mLog4j.info("autoLogin err");
        }
    }

    private static void doPostOtherLogin(Context context, String openid, String type, FunApiMethod.HandleWithDataCB mHandleUserInfoCB) throws Exception {
        Map<String, Object> paraMap = getThirdLoginMap(openid, type);
        // The server reply goes to the callback held by FunApiMethod; nothing is returned here.
        new FunApiMethod(context, mHandleUserInfoCB).g1HttpApi("thirdLogin", paraMap);
    }

    private static Map<String, Object> getThirdLoginMap(String openid, String type) {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("openid", openid);
        paraMap.put("type", type);
        return paraMap;
    }

    private static void doPostLogin(Context context, String userName, String userPass, FunApiMethod.HandleWithDataCB mHandleUserInfoCB) throws Exception {
        // Type and source are both fixed at "1" for account login.
        Map<String, Object> paraMap = getLoginMap(userName, userPass, "1", "1");
        new FunApiMethod(context, mHandleUserInfoCB).g1HttpApi("UserLogin", paraMap);
    }

    private static Map<String, Object> getLoginMap(String userName, String userPass, String type, String source) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_name", userName);
        param.put("user_pass", userPass);
        param.put("source", source);
        param.put("type", type);
        return param;
    }

}
