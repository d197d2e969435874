/*
 * Handles a pick in the track list. It pauses playback, then either switches to another segment or
 * redraws the current one, and closes the dialog in both cases.
 */
package com.norvedor.g1app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.basefunc.LogUtil;

class CarStateItemClickListener implements AdapterView.OnItemClickListener
{
    final FrgCarState state;

    CarStateItemClickListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        state.pausePlayback();
        //点击的不是当前选中位置
        if (state.trackIndex != position)
        {
            state.showTrackInfo(position);
            state.trackIndex = position;
            state.fetchNextTrack();
        }
        else
        {
            try
            {
                state.drawTrack(state.trackPoints, state.historyTrack.distance, true);
            } catch (Exception e)
            {
                LogUtil.info2("FrgCarState", "onItemClick" + e.toString());
            }
        }
        state.trackDialog.dismiss();
    }
}
