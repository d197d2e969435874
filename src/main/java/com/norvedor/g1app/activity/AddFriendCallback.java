/*
 * Receives the outcome of a friend search for ActAddFriend. A success is logged under the
 * activity's tag and the raw result is passed to handleFriendResult. An operation error and a
 * network error each show their own short toast and log the message with a distinct suffix.
 */
package com.norvedor.g1app.activity;

import android.widget.Toast;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

/**
 * 搜索好友回调。
 */
class AddFriendCallback implements ResultCallback {

    final ActAddFriend friend;

    AddFriendCallback(ActAddFriend friend) {
        this.friend = friend;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.information(friend.tag, friend.tag + "_mFriendInfo succes:" + result);
        friend.handleFriendResult(result);
    }

    @Override
    public void onError(String errorMsg) {
        Toast.makeText(friend.getApplicationContext(), "搜索好友失败",
                Toast.LENGTH_SHORT).show();
        LogUtil.information(friend.tag, friend.tag + "_mFriendInfo operationFail:" + errorMsg);
    }

    @Override
    public void onNetworkError(String errorMsg) {
        Toast.makeText(friend.getApplicationContext(), "网络信号差，请稍后尝试",
                Toast.LENGTH_SHORT).show();
        LogUtil.information(friend.tag, friend.tag + "_mFriendInfo netConnectFail:" + errorMsg);
    }
}
