/*
 * Base for the app's activities: it registers a receiver for the "finish" broadcast action in
 * onCreate, unregisters it in onDestroy, and reloads the user session on every resume.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.norvedor.g1app.func.UserUtils;

public class BaseActivity extends Activity{
	
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册 finish 广播
		registerReceiver(finishReceiver,
				new IntentFilter("finish"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UserUtils.loadSession(getApplicationContext(), true);
	}
	

}
