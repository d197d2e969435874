/*
 * Shows a phone-number field with a back button. The long-press handler is given this activity and
 * so reaches numberText to clear it.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvedor.g1app.R;

/**
 * 手机号码输入界面：长按号码框清空号码
 */
public class ActPhoneNumber extends BaseActivity implements View.OnClickListener {

	EditText numberText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_phone_number);
		findViewById(R.id.r_ib_title_left).setOnClickListener(this);
		numberText = (EditText) findViewById(R.id.edit_phone_number);
		// Only a long press clears the field; a plain tap edits as usual.
		numberText.setOnLongClickListener(new PhoneNumberClearListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.r_ib_title_left) {
			finish();
		}
	}
}
