/*
 * Empties the phone number field on a long press.
 */
package com.norvedor.g1app.activity;

import android.view.View;

/**
 * @desc : 长按清除手机号码
 */
class PhoneNumberClearListener implements View.OnLongClickListener{

    final ActPhoneNumber number;

    PhoneNumberClearListener(ActPhoneNumber number){
        this.number = number;
    }

    @Override
    public boolean onLongClick(View v) {
        number.numberText.setText("");
        // Returning false leaves the long click unconsumed, so Android still runs its default
        // long-press handling for the view.
        return false;
    }
}
