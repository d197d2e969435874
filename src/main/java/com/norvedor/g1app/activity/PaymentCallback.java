/*
 * Handles the order insert response for the pay screen. On success it closes the popup, stores the
 * url from data, and then starts payment in one of two ways, chosen by the requester's request
 * count. Errors and network failures both show an order failure message and close the popup.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentCallback implements ResultCallback {
    final ActPay payActivity;

    PaymentCallback(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        LogUtil.information(this.payActivity.logTag, "插入订单成功:" + response);
        // An empty response leaves the popup open and starts nothing.
        if (!TextUtils.isEmpty(response)) {
            this.payActivity.dismissPopup();
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                this.payActivity.payUrl = data.optString("url");
            }
            LogUtil.information(this.payActivity.logTag, "插入订单mCallbackUrl:" + this.payActivity.payUrl);
            // Count 1 starts payment with just the url. Count 2 also needs result "1" and reads
            // nonce_str and prepay_id from data before starting.
            if (this.payActivity.paymentRequester.getRequestCount() == 1) {
                this.payActivity.launchPayment();
            } else if (this.payActivity.paymentRequester.getRequestCount() == 2) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Any other result value skips launching, and the url stored above stays set.
                    if (result.optString("result").equals("1")) {
                        JSONObject resultData = result.getJSONObject("data");
                        this.payActivity.nonceStr = resultData.optString("nonce_str");
                        this.payActivity.prepayId = resultData.optString("prepay_id");
                        this.payActivity.launchPayment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String response) {
        LogUtil.information(this.payActivity.logTag, "插入订单失败:" + response);
        this.payActivity.imageManager.show("生成订单失败");
        this.payActivity.dismissPopup();
    }

    @Override
    public void onNetworkError(String response) {
        LogUtil.information(this.payActivity.logTag, "插入订单失败:" + response);
        this.payActivity.imageManager.show("生成订单失败");
        this.payActivity.dismissPopup();
    }
}
