/*
 * Loads a page of messages into the message list. On every outcome the refresh indicator stops. On
 * success, each element of the response's data array is converted to DataMsg and appended before
 * the adapter is refreshed.
 */
package com.norvedor.g1app.activity;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataMsg;
import com.norvedor.g1app.func.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表回调
 */
class MsgListCallback implements ResultCallback {

    final ActMsgList list;

    MsgListCallback(ActMsgList context) {
        this.list = context;
    }

    @Override
    public void onSuccess(String result) throws JSONException {
        if (list.listView != null) {
            list.listView.stopRefresh();
        }
        LogUtil.info2(list.tag, "json---:" + result);
        JSONObject jsonObject = new JSONObject(result);
        // getJSONArray throws JSONException when data is missing or is not an array; the exception
        // propagates out of onSuccess before anything is added.
        JSONArray array = jsonObject.getJSONArray("data");

        for (int i = 0; i < array.length(); i++) {
            JSONObject dataJson = array.getJSONObject(i);
            // Each element is re-serialized and parsed by Gson, so fields map by the names DataMsg
            // declares.
            DataMsg dataMsg = new Gson().fromJson(dataJson.toString(), DataMsg.class);

            LogUtil.info2(list.tag, "getNickName---:" + dataMsg.getNickName());
            LogUtil.info2(list.tag, "getmContent---:" + dataMsg.getmContent());
            // Items are appended to the existing list; nothing in this method clears it first.
            list.messages.add(dataMsg);
        }

        list.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        if (list.listView != null) {
            list.listView.stopRefresh();
        }
    }

    @Override
    public void onNetworkError(String error) {
        if (list.listView != null) {
            list.listView.stopRefresh();
        }
    }
}
