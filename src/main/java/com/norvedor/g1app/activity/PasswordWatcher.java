/*
 * Enables the Wi-Fi connect button only while the password field holds at least eight characters
 * after trimming, and dims it otherwise.
 */
package com.norvedor.g1app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher{

    final ActUpdateWifi wifiActivity;   //引用连接Wifi界面
    PasswordWatcher(ActUpdateWifi input){
        wifiActivity = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Leading and trailing spaces do not count. For example, "  abcdefg " is 7 characters
        // after trimming and keeps the button off.
        if(wifiActivity.passwordEdit.getText().toString().trim().length() >= 8) {
            wifiActivity.connectButton.setEnabled(true);
            // Full alpha shows the enabled state; 0.5 shows the disabled state.
            wifiActivity.connectButton.setAlpha(1f);
        }else {
            wifiActivity.connectButton.setEnabled(false);
            wifiActivity.connectButton.setAlpha(0.5f);
        }
    }

}
