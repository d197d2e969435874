/*
 * Handles the server reply to the channel id upload. Success logs and sets the
 * channel_id_isinserted flag, so later uploadChannelId calls skip the request. Both failure paths
 * only log and leave the flag unset, so the next call tries again.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;

import com.norvedor.g1app.func.ResultCallback;

final class ChannelInsertCallback implements ResultCallback {
    final Context context;

    ChannelInsertCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.info2(MyPushMessageReceiver.TAG, "插入channelid成功" + result);
        SharePreferUtil.putBoolean(context, "shareprefer_main", "channel_id_isinserted", true);
    }

    @Override
    public void onError(String error) {
        LogUtil.info2(MyPushMessageReceiver.TAG, "插入channelid失败" + error);
    }

    @Override
    public void onNetworkError(String errstr) {
        LogUtil.info2(MyPushMessageReceiver.TAG, "插入channelid失败" + errstr);
    }
}
