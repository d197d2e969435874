/*
 * Responds to a calendar pick by resetting playback, hiding the calendar and loading that day's
 * track. Date changes without a selection do nothing.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.func.calendar.DateSelectListener;

import java.util.Date;

class CarStateDateSelectListener implements DateSelectListener
{
    final FrgCarState state;

    CarStateDateSelectListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onDateChanged(Date date)
    {
    }

    @Override
    public void onDateSelected(Date date)
    {
        state.hasDateSelected = true;
        state.resetPlayback();
        if (state.calendarView != null && state.calendarView.isShown())
            state.calendarView.setVisibility(View.GONE);
        state.lastRequestTime = state.calendarPicker.getSelectedDate().getTime() / 1000;
        // Requests seconds t to t+86399 inclusive. For example, a selected time of 1000 s loads
        // 1000 through 87399, one full 86400-second span.
        state.loadTrack(state.lastRequestTime, state.lastRequestTime + 86400 - 1);
    }
}
