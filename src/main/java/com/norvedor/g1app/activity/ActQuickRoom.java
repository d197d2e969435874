/*
 * Displays the quilck_room layout and wires no listeners.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;

import com.norvedor.g1app.R;

public class ActQuickRoom extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quilck_room);
	}
}
