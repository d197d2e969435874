/*
 * Fills the phone field from a saved-login row. A click unchecks the dropdown toggle, calls
 * toggleUsersList and copies the row's phone text into the field.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * 选择手机号
 */
class PhoneItemClickListener implements View.OnClickListener {

    final ActLogin login;
    final View view;

    PhoneItemClickListener(ActLogin context, View view) {
        this.login = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        login.pullDownCheck.setChecked(false);
        login.toggleUsersList();
        String phone = ((TextView) view.findViewById(R.id.tv_user_phone)).getText().toString();
        login.phoneEdit.setText(phone);
    }
}
