/*
 * A gender picker that loads the stored user and shows a check marker beside the current gender.
 * Every selection saves the user again. selectedView holds the marker now showing, so a new choice
 * hides just that one before showing its own. Row and back clicks go to a SexClickListener built
 * with this activity, which is why selectGender is package-visible.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;

public class ActSex extends BaseActivity {
	private TextView tvTitle;
	private View rowMan, rowWoman, rowSecret;
	private View ibtnManSelect, ibtnWomanSelect, ibtnSecretSelect;
	private View selectedView, titleLeft;
	private DataUser user;

	private final String TAG = getClass().getSimpleName();
	private View.OnClickListener clickListener = new SexClickListener(this);

	private void loadUser() {
		user=SharePreferUtil.loadUser(this);
	}
	
	/**
	 * Only "男" and "女" are matched exactly; any other string, "保密" among them, selects the third
	 * row. The user's gender is set only when it differs, but saveUser runs on every call.
	 */
	final void selectGender(String gender){
		if (gender.equals("男")) {
			selectedView.setVisibility(View.GONE);
			ibtnManSelect.setVisibility(View.VISIBLE);
			selectedView = ibtnManSelect;
			if(!user.getUserGender().equals("男")){
				user.setUserGender("男");
			}
		}else if(gender.equals("女")){
			selectedView.setVisibility(View.GONE);
			ibtnWomanSelect.setVisibility(View.VISIBLE);
			selectedView = ibtnWomanSelect;
			if(!user.getUserGender().equals("女")){
				user.setUserGender("女");
			}
		}else{
			selectedView.setVisibility(View.GONE);
			ibtnSecretSelect.setVisibility(View.VISIBLE);
			selectedView = ibtnSecretSelect;
			if(!user.getUserGender().equals("保密")){
				user.setUserGender("保密");
			}
		}
		SharePreferUtil.saveUser(getApplicationContext(), user);
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.r_tv_title_text);

		rowMan = findViewById(R.id.rlyt_gender_man);
		rowWoman = findViewById(R.id.rlyt_gender_woman);
		rowSecret = findViewById(R.id.rlyt_gender_serect);
		

		ibtnManSelect = findViewById(R.id.ibtn_gender_man_select );
		ibtnWomanSelect = findViewById(R.id.ibtn_gender_woman_select);
		ibtnSecretSelect = findViewById(R.id.ibtn_gender_secret_select);
		// selectGender hides selectedView first, so it must be set beforehand; starting on the man
		// marker means the first call hides that marker and then shows the stored choice.
		selectedView = ibtnManSelect;
		// This first call also saves the user back once.
		selectGender(user.getUserGender());
		
		tvTitle.setText(R.string.sex);
		titleLeft = findViewById(R.id.r_ib_title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(clickListener);
		rowMan.setOnClickListener(clickListener);
		rowWoman.setOnClickListener(clickListener);
		rowSecret.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info2(TAG, "onCreate:" + this.getClass().getName());
		setContentView(R.layout.act_gender);
		// initViews reads user, so the user must be loaded first.
		loadUser();
		initViews();
	}
}
