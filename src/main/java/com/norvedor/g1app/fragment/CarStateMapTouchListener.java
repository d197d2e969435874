/*
 * On each map touch, hides the sensor panel when in location mode. Otherwise it hides the calendar
 * if the calendar is on screen, so one touch never does both.
 */
package com.norvedor.g1app.fragment;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class CarStateMapTouchListener implements BaiduMap.OnMapTouchListener
{
    final FrgCarState state;

    CarStateMapTouchListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onTouch(MotionEvent event)
    {
        if (state.isLocationMode())
            state.hideSensorPanel();
        else if (state.calendarView != null && state.calendarView.isShown())
        {
            state.setCalendarViewVisible(false);
        }

    }
}
