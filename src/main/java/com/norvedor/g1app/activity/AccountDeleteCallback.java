/*
 * Handles the confirm dialog for removing a saved login from the login screen. Only the right
 * button acts: it removes the phone number from the stored logged users and drops that row's view.
 * When no saved logins remain, it unchecks and disables the dropdown toggle. It also clears the
 * remembered user name if that name is the removed number.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.basefunc.DialogCallback;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

import java.util.List;

/**
 * 删除账户确认回调
 */
class AccountDeleteCallback implements DialogCallback {

    final ActLogin login;
    final String userPhone;
    final View view;

    AccountDeleteCallback(ActLogin context, String phone, View view) {
        this.login = context;
        this.userPhone = phone;
        this.view = view;
    }

    @Override
    public void onSure() {
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {
        LogUtil.information(login.logTag, "删除:" + userPhone);

        SharePreferUtil.removeLoggedUser(login.context, userPhone);
        // The stored list is re-read after the removal, so the emptiness check below reflects what
        // is saved rather than what the layout still shows.
        List<String> loggedUsers = SharePreferUtil.getLoggedUsers(login.context);
        login.loggedUsersLayout.removeView(view);

        if (loggedUsers.size() <= 0) {
            login.pullDownCheck.setChecked(false);
            login.pullDownCheck.setEnabled(false);
        }

        DataUser user = SharePreferUtil.loadUser(login.getApplicationContext());
        String lPhone = user.getUserName();

        LogUtil.information(login.logTag, "lPhone:" + lPhone);
        // Only when the removed number is the one saved as the current user are the phone field
        // and the stored user name blanked, so a deleted login is not left prefilled.
        if (userPhone.equals(lPhone)) {
            login.phoneEdit.setText("");
            login.phoneEdit.requestFocus();
            user.setUserName("");
            SharePreferUtil.saveUser(login.getApplicationContext(), user);
        }
    }
}
