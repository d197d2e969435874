/*
 * Reads the camera's reply to a lock request. A JSON state of 1 posts 125, and any other state
 * posts 126 with a failure text; a transport failure posts 126 with a timeout text. Each post
 * happens only when the task's lock flag is set. A reply that isn't valid JSON is only logged.
 */
package com.norvedor.g1app.activity;

import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SmsResultCallback;

class LockResponseListener implements SmsResultCallback {
    private final LockFileTask task;

    LockResponseListener(LockFileTask task) {
        this.task = task;
    }

    @Override
    public void onSmsSuccess(String response) {

        LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_lock onLoadSuccess:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric state, which takes the failure branch.
            final int state = jsonObject.optInt("state");
            if (state == 1) {
                LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_lock　 success:" + response);
                // The success message 125 makes AlbumCarHandler refresh the list and call
                // onLockSuccess.
                if(task.lock)
                    task.albumCar.uiHandler.sendEmptyMessage(125);
            } else {
                LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_lock  fail:" + response);
                // The failure message 126 makes AlbumCarHandler copy lockedItems back into
                // ShareState.bucketNames before toasting the text.
                if(task.lock) task.albumCar.uiHandler.sendMessage(task.albumCar.uiHandler
                        .obtainMessage(126, "锁定失败"));
            }
        } catch (Exception e) {
            LogUtil.error2(task.albumCar.tag, e.toString());
        }
    }

    @Override
    public void onSmsFailure(String response) {
        LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_lock  fail:" + response);
        if(task.lock) task.albumCar.uiHandler.sendMessage(task.albumCar.uiHandler
                .obtainMessage(126, "请求超时"));
    }
}
