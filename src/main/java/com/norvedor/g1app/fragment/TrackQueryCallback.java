/*
 * Logs history-track query results from the trace listener and forwards them to the fragment's
 * onHistoryTrackResponse. Failed requests are only logged, so the fragment gets no callback for
 * them.
 */
package com.norvedor.g1app.fragment;

import com.baidu.trace.OnTrackListener;
import com.norvedor.g1app.basefunc.LogUtil;

class TrackQueryCallback extends OnTrackListener
{
    final FrgCarState state;

    TrackQueryCallback(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onQueryHistoryTrackCallback(String result)
    {
        LogUtil.info2("FrgCarState", "查询历史轨迹回调接口消息................... " + result);
        state.onHistoryTrackResponse(result);
    }

    @Override
    public void onRequestFailedCallback(String message)
    {
        LogUtil.info2("FrgCarState", "track请求失败回调接口消息 ................... " + message);
    }
}
