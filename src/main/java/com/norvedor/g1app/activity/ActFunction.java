/*
 * Shows an introduction page whose title bar has a visible back button wired to a
 * FunctionBackClickListener.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;

public class ActFunction extends BaseActivity {

	private TextView titleText;
	private View leftButton;
	private final String tag = getClass().getSimpleName();
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.intruduce);
		leftButton = findViewById(R.id.r_ib_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(backListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info2(tag, "onCreate:"+getClass().getName());
		setContentView(R.layout.act_function);
		initViews();
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when initViews attaches it even though it is declared last.
	 */
	private View.OnClickListener backListener = new FunctionBackClickListener(this);
	
}
