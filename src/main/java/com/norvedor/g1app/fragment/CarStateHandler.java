/*
 * Routes messages to the car-state fragment through a weak reference, and drops them once the
 * fragment has been collected.
 */
package com.norvedor.g1app.fragment;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.norvedor.g1app.basefunc.LogUtil;

import java.lang.ref.WeakReference;

class CarStateHandler extends Handler
{

    private WeakReference<FrgCarState> stateRef;

    public CarStateHandler(FrgCarState state)
    {
        stateRef = new WeakReference<FrgCarState>(state);
    }

    @Override
    public void handleMessage(final Message msg)
    {
        final FrgCarState state = stateRef.get();
        if (state == null)
        {
            return;
        }
        switch (msg.what)
        {
            case 1:
                state.setAdvViewShown();
                break;
            case 114:
                LogUtil.info2("FrgCarState", "重启两分钟后 没有收到回应，");
                // Builds a message 22 carrying the not-connected text, so this timeout goes
                // through the same handleConnectMessage path as status messages.
                state.handleConnectMessage(obtainMessage(
                        22, "未连接设备"));
                break;
            case 22:
                state.handleConnectMessage(msg);
                break;
            case 111:
                LogUtil.info2("FrgCarState", "搜索地理信息失败");
                break;

            case 110:
                // msg.obj must be a LatLng. The name and detail come from fields already set on
                // the fragment.
                state.showLocationInfoWindow(state.locationName, state.locationDetail, (LatLng) msg.obj);
                break;

            case 1005:
                // Keeps the latest pushed GPS text before handing it on; msg.obj must be non-null.
                state.lastGpsData = msg.obj.toString();
                state.onLocationPush(state.lastGpsData);
                break;
        }
    }

}
