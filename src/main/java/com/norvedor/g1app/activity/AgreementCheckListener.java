/*
 * Enables the register button on the registration screen only while the agreement checkbox is
 * checked, and disables it again when the box is unchecked.
 */
package com.norvedor.g1app.activity;

import android.widget.CompoundButton;

/**
 * 注册页面的用户协议选择监听器
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener{
    /**
     * Registration activity whose registerButton field this listener toggles directly.
     */
    final ActRegister register;

    AgreementCheckListener(ActRegister register){
        this.register = register;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            register.registerButton.setEnabled(true);
        } else {
            register.registerButton.setEnabled(false);
        }
    }
}
