/*
 * Splash screen: onCreate shows a full-screen image, copies a stored server address and connection
 * timeout into the AppBmap singleton, and posts jumpTask to run after two seconds. onStop cancels
 * the pending task and onRestart posts it again after one second, so it does not fire while the
 * screen is hidden. checkLogin sends a user with no stored password to the login screen and others
 * to the main screen.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

public class ActFlash extends BaseActivity {
	
	private final String tag = getClass().getSimpleName();
	private Handler handler = new Handler();
	private View adView;
	private Runnable jumpTask = new FlashRunnable(this);
	
	final void checkLogin() {
		DataUser user = SharePreferUtil.loadUser(getApplicationContext());
		String name;
		String password;
		name = user.getUserName();
		password = user.getUserPassword();
		// Both null and an empty string count as logged out; this screen is finished so going back
		// does not return to it.
		if (TextUtils.isEmpty(password)) {
			Intent intent = new Intent(this, ActLogin.class);
			startActivity(intent);
			finish();
		} else {
			// The "startapp" extra defaults to false when absent and is handed to
			// IntentUtil.returnToMainAndStart.
			boolean isStart = getIntent().getBooleanExtra("startapp", false);
			IntentUtil.returnToMainAndStart(this, isStart);
		}
	}

	// 设置服务器地址
	private void initApiUrl() {
		String apiurl = SharePreferUtil.getString2(getApplicationContext(), "api_url", "apiurl");
		if (apiurl != null && !apiurl.equals("")) {
			AppBmap.getInstance().setApiUrl(apiurl);
		}
	}
	
	// 设置连接超时时间
	private void initConnectTime() {
		int connectTime = SharePreferUtil.getInt2(getApplicationContext(), "api_url", "connecttime");
		// A stored value of 0 or less keeps the singleton's existing timeout.
		if (connectTime > 0) {
			AppBmap.getInstance().setConnectTime(connectTime);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.info2(tag, "onCreate:"+getClass().getName());
		LogUtil.info2(tag, "pid:"+android.os.Process.myPid());

		setContentView(R.layout.act_flash);
		adView = findViewById(R.id.iv_guide_ad);
		AppUtils.setBackgroundResource(getApplicationContext(), adView, R.drawable.flash_image);
		
		initApiUrl();
		initConnectTime();
		
		handler.postDelayed(jumpTask, 2000);
	}

	@Override
	protected void onDestroy() {
		if (adView!=null) {
			AppUtils.releaseView(adView);
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		handler.postDelayed(jumpTask, 1000);
		super.onRestart();
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(jumpTask);
		super.onStop();
	}

}
