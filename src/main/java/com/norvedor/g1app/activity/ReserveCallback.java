/*
 * Handles the reservation reply. Success posts the integer 5 on the default EventBus and closes
 * the screen, while any other reply, a server error or a network error shows a failure toast.
 */
package com.norvedor.g1app.activity;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 预定返回
 */
class ReserveCallback implements ResultCallback{

    final ActReserveOK ok;
    ReserveCallback(ActReserveOK ok){
        this.ok = ok;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        JSONObject json=new JSONObject(response);
        // A missing "data" object throws JSONException out of onSuccess.
        JSONObject subjson=json.getJSONObject("data");
        LogUtil.info2(ok.TAG," json:" + response);
        // The two values must be the strings "200" and "ok"; a numeric 200 comes back from opt as
        // an Integer and does not equal the string.
        if (subjson.opt("dataCode").equals("200") && subjson.opt("dataString").equals("ok")) {
            EventBus.getDefault().post(5);
            ok.finish();
        }
        else{
            AppUtils.showShortToast(ok.getApplicationContext(),"预定失败！");
        }
    }

    @Override
    public void onError(String error){
        AppUtils.showShortToast(ok.getApplicationContext(),"预定失败！");
    }

    @Override
    public void onNetworkError(String error){
        AppUtils.showShortToast(ok.getApplicationContext(),"预定失败！");
    }
}
