/*
 * Receives the result of an address request and stores it on the address screen twice: as raw JSON
 * in shared preferences and as a parsed DataAddress object.
 */
package com.norvedor.g1app.activity;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddressLoadCallback implements ResultCallback{

    final ActAddress address;   //引用收货地址界面
    AddressLoadCallback(ActAddress input){
        this.address = input;
    }

    @Override
    public void onSuccess(String data) throws JSONException {
        // Only the "data" object of the response is kept. A missing key or malformed text throws
        // JSONException to the caller, and addressData is then left unchanged.
        JSONObject subObj = new JSONObject(data).getJSONObject("data");
        SharePreferUtil.saveAddressData(address.getApplicationContext(),subObj.toString());  //保存地址数据
        LogUtil.info2(address.tag, "" + subObj.toString());
        address.addressData = new Gson().fromJson(subObj.toString(), DataAddress.class);
    }
    @Override
    public void onError(String errorMsg) {
        // On both failure paths the screen gets an empty DataAddress instead of keeping its
        // previous value.
        address.addressData = new DataAddress();
    }
    @Override
    public void onNetworkError(String exceptionMsg) {
        address.addressData = new DataAddress();
    }

}
