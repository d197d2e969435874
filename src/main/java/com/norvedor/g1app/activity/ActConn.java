package com.norvedor.g1app.activity;

import android.os.Bundle;

import com.norvedor.g1app.R;

/**
 * 手机连接设备: tells the user to connect the phone to the device.
 */
public class ActConn extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen only shows the layout and has no actions.
		setContentView(R.layout.act_conn_phone);
	}
}
