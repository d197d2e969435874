/*
 * Handles the device screen's header clicks. The title-left button closes the screen. The add
 * button opens the capture screen marked as coming from add-device, with a state flag derived from
 * the current device list.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;

class DeviceBackClickListener implements View.OnClickListener {
    final ActMyDevice deviceActivity;

    DeviceBackClickListener(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                this.deviceActivity.finish();
                return;
            case R.id.addmydevices:
                Intent intent = new Intent(this.deviceActivity, ActCapture.class);
                intent.putExtra("isFromAddDevice", true);
                // A null or empty list sends state 1 and a non-empty one sends 0. For example, two
                // bound devices give 0.
                if (this.deviceActivity.deviceList == null || this.deviceActivity.deviceList.size() <= 0) {
                    LogUtil.information(this.deviceActivity.tag, "isFromAddDevicestate =1");
                    intent.putExtra("isFromAddDevicestate", 1);
                } else {
                    LogUtil.information(this.deviceActivity.tag, "isFromAddDevicestate =0");
                    intent.putExtra("isFromAddDevicestate", 0);
                }
                this.deviceActivity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
