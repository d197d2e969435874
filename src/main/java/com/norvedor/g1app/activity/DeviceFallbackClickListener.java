/*
 * Routes clicks from device list rows, whose tag holds the row position. The unbind text opens the
 * unbind dialog, and the row body opens the switch dialog.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class DeviceFallbackClickListener implements View.OnClickListener {
    final ActMyDevice deviceActivity;

    DeviceFallbackClickListener(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onClick(View v) {
        // DeviceListAdapter sets this tag as an Integer each time it binds a row.
        int position = ((Integer) v.getTag()).intValue();
        if (position >= 0) {
            if (v.getId() == R.id.tv_cancle_bind) {
                this.deviceActivity.showCancelBindDialog(position);
            } else if (v.getId() == R.id.llyt_mydevice_listitem) {
                this.deviceActivity.showSwitchDialog(position);
            }
            ((DeviceListAdapter) this.deviceActivity.listView.getAdapter()).closeOpenLayouts();
        }
    }
}
