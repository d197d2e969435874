/*
 * Bare activity that only shows the act_pay layout; it extends plain Activity rather than
 * BaseActivity.
 */
package com.norvedor.g1app.activity.pay.wx;

import android.app.Activity;
import android.os.Bundle;

import com.norvedor.g1app.R;

public class WxinPay extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay);
	}

}
