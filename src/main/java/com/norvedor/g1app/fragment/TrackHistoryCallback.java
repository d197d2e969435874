/*
 * Handles the history-track reply. It replaces the fragment's segments with the parsed reply,
 * caches them as JSON under the request time, and rebuilds the spinner from index 0. It then
 * fetches the first segment, or clears the map and shows a no-record toast. Failures are only
 * logged.
 */
package com.norvedor.g1app.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.ResultCallback;

class TrackHistoryCallback implements ResultCallback
{
    final FrgCarState state;

    TrackHistoryCallback(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onSuccess(String s)
    {
        LogUtil.info2("FrgCarState", "轨迹返回 : " + System.currentTimeMillis() / 1000);
        LogUtil.info2("FrgCarState", "轨迹返回 : " + s);

        state.trackSegments.clear();
        state.parseTrackSegments(s);

        // Caching is skipped when lastRequestTime is 0 or nothing was parsed, so an empty day is
        // not stored. A time of 1000 is stored under the key "1000".
        if (state.lastRequestTime != 0 && state.trackSegments.size() > 0)
        {
            Gson gson = new Gson();
            state.trackCache.insertHistory(state.lastRequestTime + "", gson.toJson(state.trackSegments));
        }

        state.trackIndex = 0;
        state.initTrackSpinner();
        if (state.trackSegments.size() > 0)
        {
            state.fetchNextTrack();
        }
        else
        {
            state.baiduMap.clear();
            Toast.makeText(state.getActivity(), "当天无记录！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String s)
    {
        LogUtil.info2("FrgCarState", "获取 历史轨迹 失败");
    }

    @Override
    public void onNetworkError(String s)
    {
        LogUtil.info2("FrgCarState", "获取 历史轨迹 网络异常");
    }
}
