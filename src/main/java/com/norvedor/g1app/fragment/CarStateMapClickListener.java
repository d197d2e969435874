/*
 * Hides the calendar when the map or a point of interest is tapped while the calendar is visible.
 * A null calendar view is skipped.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class CarStateMapClickListener implements BaiduMap.OnMapClickListener
{
    final FrgCarState state;

    CarStateMapClickListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onMapClick(LatLng point)
    {
        if (state.calendarView != null)
        {
            if (state.calendarView.getVisibility() == View.VISIBLE)
                state.setCalendarViewVisible(false);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi)
    {
        if (state.calendarView != null)
        {
            if (state.calendarView.getVisibility() == View.VISIBLE)
                state.setCalendarViewVisible(false);
        }
        // Returns false, reporting the point-of-interest tap as not consumed.
        return false;
    }
}
