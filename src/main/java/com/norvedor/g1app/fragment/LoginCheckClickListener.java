/*
 * Gates a click on the login state saved in preferences: users marked as not logged in are sent to
 * the login screen, and others have the stored position passed to loginChecked.
 */
package com.norvedor.g1app.fragment;

import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.basefunc.SharePreferUtil;

class LoginCheckClickListener implements View.OnClickListener {
	private int position;
	final FrgActMain activity;

	public LoginCheckClickListener(FrgActMain main, int position, boolean login) {
		this.activity = main;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String UserNologin = SharePreferUtil.getString2(activity,
				"shareprefer_main", "UserNologin");
		// A stored value of "0" replaces this screen with ActLogin, because finish follows
		// startActivity, and any other value keeps the user here.
		if (UserNologin.equals("0")) {
			startLogin();
		} else {
			activity.loginChecked(position);
		}
	}

	/**
	 * Finishing after the start removes the main screen from the back stack, so Back from login
	 * does not return to it.
	 */
	private void startLogin() {
		Intent intent = new Intent(activity, ActLogin.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
