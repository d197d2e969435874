/*
 * Reads the camera's reply to a delete request and reports the result to the activity's uiHandler.
 * A JSON state of 1 posts 109, which AlbumCarHandler handles by refreshing and calling
 * onDeleteSuccess. Any other state, or a transport failure, posts 25 with a failure text to be
 * toasted. A reply that isn't valid JSON is only logged and posts nothing.
 */
package com.norvedor.g1app.activity;

import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SmsResultCallback;

class DeleteResponseListener implements SmsResultCallback {
    private final DeleteFileTask task;

    DeleteResponseListener(DeleteFileTask task) {
        this.task = task;
    }

    @Override
    public void onSmsSuccess(String response) {
        LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_deleteCarAlbum onLoadSuccess:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "state" is missing or not numeric, so such replies count as
            // failures.
            final int state = jsonObject.optInt("state");
            if (state == 1) {
                LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_deleteCarAlbum delete success:" + response);
                // When uiHandler is null, the result is only logged.
                if (task.albumCar.uiHandler != null) {
                    task.albumCar.uiHandler.sendEmptyMessage(109);
                }
            } else {
                LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_deleteCarAlbum delete fail:" + response);
                if (task.albumCar.uiHandler != null) {
                    task.albumCar.uiHandler.sendMessage(task.albumCar.uiHandler.obtainMessage(25, "删除失败"));
                }

            }
        } catch (Exception e) {
            LogUtil.error2(task.albumCar.tag, e.toString());
        }
    }

    @Override
    public void onSmsFailure(String response) {
        LogUtil.information(task.albumCar.tag, task.albumCar.tag + "_deleteCarAlbum delete fail:" + response);
        if (task.albumCar.uiHandler != null) {
            task.albumCar.uiHandler.sendMessage(task.albumCar.uiHandler.obtainMessage(25, "删除失败"));
        }
    }
}
