package com.norvedor.g1app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;

/**
 * 账号在其他设备登录的下线提示界面 (opened by IntentUtil.goOffline, which already stopped Netty).
 * A plain Activity rather than BaseActivity: BaseActivity.onResume would run the session check
 * that sent the user here and open this screen again.
 */
public class ActOffline extends Activity {
	private final String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info2(tag, "onCreate:" + getClass().getName());
		setContentView(R.layout.act_offline);
		findViewById(R.id.btn_offline_relogin).setOnClickListener(new OfflineClickListener(this));
	}

	/**
	 * 清除登录信息（保留用户名）并回到登录界面
	 */
	final void logout() {
		// The user name is kept. With an empty phone, ActLogin falls back to it.
		SharePreferUtil.logout(getApplicationContext());
		IntentUtil.goToLoginWithPhone(this, "");
		// Finished so that going back from login does not reopen this notice.
		finish();
	}

}
