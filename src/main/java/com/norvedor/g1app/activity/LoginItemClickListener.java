/*
 * Remembers one saved-login row and its phone number, so a click asks the login screen to confirm
 * deleting that user and passes the row view for later removal.
 */
package com.norvedor.g1app.activity;

import android.view.View;

/**
 * 点击删除
 */
class LoginItemClickListener implements View.OnClickListener {

    final ActLogin login;
    final View view;
    final String phone;

    LoginItemClickListener(ActLogin context, View view, String phone) {
        this.login = context;
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        login.confirmDeleteUser(view, phone);
    }
}
