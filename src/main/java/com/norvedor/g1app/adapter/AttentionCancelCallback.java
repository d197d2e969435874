/*
 * Handles the reply to a cancel-follow request. It reads data.dataString from the JSON and, when
 * it matches, puts the adapter's pendingRemoval entry in a Bundle under "removeData" and sends it
 * to the adapter's handler. Error and network-error replies do nothing.
 */
package com.norvedor.g1app.adapter;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvedor.g1app.func.ResultCallback;

class AttentionCancelCallback implements ResultCallback {
    final AttentionAdapter adapter;

    AttentionCancelCallback(AttentionAdapter attentionAdapter) {
        adapter = attentionAdapter;
    }

    @Override
    public void onSuccess(String s)
            throws JSONException {
        // A missing "data" or "dataString" key throws JSONException, which onSuccess passes on to
        // its caller.
        JSONObject jsonObject = new JSONObject(s);
        JSONObject jsonobject1 = jsonObject.getJSONObject("data");
        if ("cancleOk".endsWith(jsonobject1.getString("dataString"))) {
            Message message = adapter.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putSerializable("removeData", adapter.pendingRemoval);
            message.setData(bundle);
            adapter.handler.sendMessage(message);
        }
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void onNetworkError(String s) {
    }
}
