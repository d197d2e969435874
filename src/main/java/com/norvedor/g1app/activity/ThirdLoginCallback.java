/*
 * Handles responses for the third-party login register screen. requestHelper's request count
 * decides the route: after the first request the response is parsed as a verification code reply,
 * and after the second it is checked as a phone binding result. An error stops the countdown by
 * removing pending message 12 and resetting it.
 */
package com.norvedor.g1app.activity;

import android.widget.Toast;

import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdLoginCallback implements ResultCallback{

    final ActThirdLoginRegister activity;
    ThirdLoginCallback(ActThirdLoginRegister input){ this.activity = input; }
    @Override
    public void onSuccess(String data) {

        LogUtil.info2(activity.tag, "handleWithData" + data);
        // A count other than 1 or 2 means the response is only logged.
        if(activity.requestHelper.getRequestCount() == 1){
            activity.parseVerifyCode(data);
        }else if(activity.requestHelper.getRequestCount() == 2){
            try {
                JSONObject json = new JSONObject(data);
                String result = json.optString("result");
                // Only a result of "1" shows the toast and opens the login screen. optString
                // returns an empty string when the key is missing, so that case does nothing.
                if(result.equals("1")){
                    Toast.makeText(activity.getApplicationContext(), "手机号绑定成功！", Toast.LENGTH_SHORT).show();
                    IntentUtil.goToLoginWithPhone(activity, "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onError(String errorMsg) {
        LogUtil.info2(activity.tag, "operationFail" + errorMsg);
        // Removing message 12 first stops a queued tick from running updateCountdown after the
        // reset.
        activity.countdownHandler.removeMessages(12);
        activity.resetCountdown();
    }
    @Override
    public void onNetworkError(String exceptionMsg) {
        // A network error only logs the message and leaves the countdown running.
        LogUtil.info2(activity.tag, "netConnectFail" + exceptionMsg);
    }

}
