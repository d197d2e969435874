package com.norvedor.g1app.activity;

import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.LogUtil;

import java.util.Map;

/**
 * Dialog callback for switching devices. The right button takes the row in pendingSwitchPosition.
 * If online, it starts the switch with that row's g1Key, keyCode, activationCode and display name;
 * otherwise it calls switchDeviceToOnline.
 */
class SwitchConfirmListener implements DialogCallback {
    final ActMyDevice deviceActivity;

    SwitchConfirmListener(ActMyDevice device) {
        this.deviceActivity = device;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onRight() {
        try {
            LogUtil.information(this.deviceActivity.tag, "switchDevice:" + this.deviceActivity.pendingSwitchPosition + "  " + this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition));
            if (this.deviceActivity.pendingSwitchPosition != -1) {
                // When the online check fails, control falls to switchDeviceToOnline instead of
                // starting the switch here.
                if (AppUtils.checkAppOnline(this.deviceActivity.getApplicationContext(), this.deviceActivity.toaster)) {
                    // A null imeiName makes keyCode serve as the name. For example, a row with
                    // keyCode "A1" and no imeiName passes "A1" twice.
                    if (((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("imeiName") != null) {
                        this.deviceActivity.startSwitchDevice(((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("g1Key").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("keyCode").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("activationCode").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("imeiName").toString());
                    } else {
                        this.deviceActivity.startSwitchDevice(((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("g1Key").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("keyCode").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("activationCode").toString(), ((Map) this.deviceActivity.deviceList.get(this.deviceActivity.pendingSwitchPosition)).get("keyCode").toString());
                    }
                    return;
                }
                this.deviceActivity.switchDeviceToOnline(this.deviceActivity.pendingSwitchPosition);
            }
        } catch (Exception e) {
            LogUtil.information(this.deviceActivity.tag, "switchDevice:" + e.toString());
        }
    }

    @Override
    public void onSure() {
    }
}
