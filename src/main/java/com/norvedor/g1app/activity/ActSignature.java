/*
 * Edits the stored user's signature. The field is filled from the loaded user with the cursor at
 * the end. saveSignature writes the trimmed text back and saves only when it differs from the
 * stored value. It runs on the back key; title-left and save-button clicks go to a
 * SignatureClickListener built with this activity.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

public class ActSignature extends BaseActivity
{
	private TextView tvTitle,tvSave;
	private EditText etSignature;
	private View titleLeft;
	private DataUser user;

	private final String TAG = getClass().getSimpleName();
	private View.OnClickListener clickListener = new SignatureClickListener(this);

	private void loadUser()
	{
		user=SharePreferUtil.loadUser(this);
	}

	private void initViews()
	{
		etSignature=(EditText) findViewById(R.id.edit_sign);
		etSignature.setText(user.getUserSignature());
		// Puts the cursor after the last character: a signature of "hi" gives selection 2.
		etSignature.setSelection(user.getUserSignature().length());
		tvTitle = (TextView) findViewById(R.id.r_tv_title_text);
		tvTitle.setText(R.string.signature);
		titleLeft = findViewById(R.id.r_ib_title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(clickListener);
		tvSave= (TextView) findViewById(R.id.tv_mystyle_save);
		tvSave.setOnClickListener(clickListener);
	}
	
	/**
	 * Because of the trim, text that differs only in leading or trailing spaces counts as
	 * unchanged and is not saved.
	 */
	final void saveSignature(){
		String signature=etSignature.getText().toString().trim();
		if (!user.getUserSignature().equals(signature)){
			user.setUserSignature(signature);
			SharePreferUtil.saveUser(getApplicationContext(), user);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.info2(TAG, "onCreate:" + this.getClass().getName());
		setContentView(R.layout.act_sign);
		loadUser();
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tests the event's key code rather than keyCode. It saves before passing the event on to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			saveSignature();
	    }
		return super.onKeyDown(keyCode, event);
	}

}
