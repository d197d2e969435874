/*
 * Handles the reply to a new-message check. It parses the JSON text, reads data.status, and shows
 * the main screen's message dot only when that value equals 1. Error and network-error replies are
 * only logged.
 */
package com.norvedor.g1app.fragment;

import org.json.JSONObject;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class ActMainNewMessageCallback implements ResultCallback
{
    final FrgActMain activity;

    ActMainNewMessageCallback(FrgActMain frgactmain_instance)
    {
        this.activity = frgactmain_instance;
    }

    @Override
    public void onSuccess(String result)
    {
        LogUtil.info2(activity.tag, "获取是否有新的消息成功" + result);
        try
        {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            // Stays 0 when the reply has no "data" object, which hides the dot. If "data" has no
            // "status", getInt throws and the empty catch leaves the dot as it was.
            int status = 0;
            if (data != null)
            {
                status = data.getInt("status");
            }
            LogUtil.info2(activity.tag, "status = " + status);
            activity.setMessageDotVisible(status == 1 ? true : false);
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onError(String result)
    {
        LogUtil.info2(activity.tag, "获取是否有新的消息失败" + result);
    }

    @Override
    public void onNetworkError(String result)
    {
        LogUtil.info2(activity.tag, "获取是否有新的消息失败" + result);
    }
}
