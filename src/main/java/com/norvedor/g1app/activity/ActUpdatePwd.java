/*
 * Shows the change-password screen: it makes the title, cancel and confirm views visible and gives
 * both buttons one shared UpdatePwdClickListener built with this activity.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * 
 *	个人中心 （修改密码）
 */
public class ActUpdatePwd extends BaseActivity{

	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 取消
	 */
	private TextView cancelButton;
	/**
	 * 确定修改
	 */
	private TextView confirmButton;

	/**
	 * 点击监听
	 */
	private View.OnClickListener clickListener = new UpdatePwdClickListener(this);
	

	private void initViews(){
		titleView=(TextView)findViewById(R.id.tv_update_pwd);
		titleView.setVisibility(View.VISIBLE);
		cancelButton=(TextView)findViewById(R.id.btn_person_Canle);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (TextView)findViewById(R.id.btn_person_Over);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// initViews runs after this because its findViewById lookups need this layout to be in
		// place.
		setContentView(R.layout.act_person_update_psd);
		super.onCreate(savedInstanceState);
		initViews();
	}
}
