/*
 * Holder for one device list row's child views, stored as the row view's tag so recycled rows skip
 * view lookups.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.view.swipelistview.SwipeItemLayout;

public final class DeviceViewHolder {
    final ActMyDevice deviceActivity;
    public TextView cancelBindView;
    public View itemView;
    public View redBarView;
    public TextView title;
    public int position;

    public SwipeItemLayout swipeLayout;
    public DeviceViewHolder(ActMyDevice device) {
        this.deviceActivity = device;
    }
}
