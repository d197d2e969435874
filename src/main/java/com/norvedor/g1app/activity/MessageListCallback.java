/*
 * Handles responses for the message screen's shared request, which serves both loading the list
 * and deleting a message. Any error or network failure goes to the screen's common error handler.
 */
package com.norvedor.g1app.activity;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.MessageData;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 消息列表请求回调
 */
class MessageListCallback implements ResultCallback {

    final ActMessage message;

    MessageListCallback(ActMessage context) {
        this.message = context;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.information(message.tag, "获取消息列表成功:" + result);
        message.loadingDialog.dismiss();

        // The request count tells which call this is: 1 parses the body as MessageData and shows
        // it, and 2 confirms a delete. Any other count only closes the dialog.
        if (message.netRequest.getRequestCount() == 1) {
            MessageData messageData = new Gson().fromJson(result, MessageData.class);
            if (messageData != null) {
                message.onMessageListResult(messageData);
            } else {
                LogUtil.information(message.tag, "data=null");
            }
        } else if (message.netRequest.getRequestCount() == 2) {
            message.onDeleteSuccess();
        }

    }

    @Override
    public void onError(String error) {

        message.handleRequestError();
    }

    @Override
    public void onNetworkError(String error) {
        message.handleRequestError();
    }


}
