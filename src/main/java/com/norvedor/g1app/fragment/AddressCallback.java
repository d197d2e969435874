/*
 * Handles the server's address reply: on success it takes the "data" object from the JSON, saves
 * it to shared preferences, logs it and calls FrgActMain.restoreDefaultAddress. The error and
 * network-failure callbacks do nothing.
 */
package com.norvedor.g1app.fragment;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回地址json结果
 */
class AddressCallback implements ResultCallback {
	 final FrgActMain activity;
	AddressCallback(FrgActMain myorderActivity) {
		super();
		this.activity = myorderActivity;
	}

	@Override
	public void onSuccess(String json) throws JSONException {
		JSONObject o=new JSONObject(json);
		// A reply without a "data" object makes getJSONObject throw JSONException, which leaves
		// onSuccess before anything is saved.
		JSONObject dObject = o.getJSONObject("data");
		SharePreferUtil.saveAddressData(activity.getApplicationContext(), dObject.toString());
		LogUtil.info2(activity.tag,"地址数据:"+dObject.toString());
		Gson gson = new Gson();
		DataAddress address = gson.fromJson(dObject.toString(),
				DataAddress.class);
		activity.restoreDefaultAddress();
	}

	@Override
	public void onError(String err) {

	}
	@Override
	public void onNetworkError(String msg) {

	}
}
