/*
 * Handles replies to web location requests, chosen by the request count of the fragment's
 * dataRequest. Count 1 is a location insert and is only logged. Count 2 closes the loading dialog
 * and passes the reply to handleServerLocation.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class CarStateWebCallback implements ResultCallback
{
    final FrgCarState state;

    CarStateWebCallback(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onSuccess(String result)
    {
        // With any other count, a success does nothing.
        if (state.dataRequest.getRequestCount() == 1)
        {
            LogUtil.info2("FrgCarState", "插入定位数据到WEB成功");
        }
        else if (state.dataRequest.getRequestCount() == 2)
        {
            if (state.loadingDialog != null)
            {
                state.loadingDialog.dismiss();
            }
            LogUtil.info2("FrgCarState", "获取WEB定位数据成功");
            state.handleServerLocation(result);
        }

    }

    @Override
    public void onError(String result)
    {
        LogUtil.info2("FrgCarState", "WEB操作失败" + result);
        // Both failure kinds end in onTrackFetchTimeout, whichever request failed.
        state.onTrackFetchTimeout();
    }

    @Override
    public void onNetworkError(String result)
    {
        LogUtil.info2("FrgCarState", "WEB操作失败" + result);
        state.onTrackFetchTimeout();
    }
}
