/*
 * Lets the user pick a piece count and a colour, then hands both to ActReserveOK. The count is
 * kept only as the text of tvPcsNum, which changePcs rewrites and getPcsNum parses back. The
 * colour lives in the package-visible field color, which starts at 1; the radio group's listener
 * is given this activity so it can reach that field.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActReserve extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView ivBack;
	private Button btnComplete;
	private TextView tvPcsNum;
	private ImageView ivReducePcs,ivPlusPcs;
	private RadioGroup rgColorSelect;
	int color = 1;

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivReducePcs = (ImageView) findViewById(R.id.iv_reduce_pcs);
		ivPlusPcs = (ImageView) findViewById(R.id.iv_plus_pcs);
		btnComplete = (Button) findViewById(R.id.btn_reserve_confirm);
		tvPcsNum = (TextView) findViewById(R.id.tv_pcs_num);

		ivBack.setOnClickListener(this);
		ivReducePcs.setOnClickListener(this);
		ivPlusPcs.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		
		rgColorSelect = (RadioGroup) findViewById(R.id.rg_model_selection);
		rgColorSelect.setOnCheckedChangeListener(new ReserveTypeListener(this));
	}
	
	/**
	 * Parses the shown count, using 1 if the text is not an integer, and adds i. The result is
	 * written back only if it is at least 1, so the count never goes below 1: with "1" shown, i =
	 * -1 gives 0 and the display stays "1".
	 */
	private void changePcs(int i) {
		String sum = tvPcsNum.getText().toString().trim();
		int num = 1;
		try {
			num = Integer.parseInt(sum);
		} catch (NumberFormatException e) {
			
		}
		int result = num+i;
		if (result>=1) {
			tvPcsNum.setText(""+result);
		}
	}
	
	/**
	 * Passes the count as "sum" and the colour as "color". It then calls finish(), so going back
	 * from the confirmation screen skips this one.
	 */
	private void goToReserveOK() {
		Intent intent = new Intent(context, ActReserveOK.class);
		Bundle bundle = new Bundle();
		bundle.putInt("sum", getPcsNum());
		bundle.putInt("color", color);
		intent.putExtras(bundle);
		context.startActivity(intent);
		finish();
	}

	/**
	 * Parses the same way as changePcs: text that is not an integer gives 1.
	 */
	private int getPcsNum() {
		String sum = tvPcsNum.getText().toString().trim();
		int num = 1;
		try {
			num = Integer.parseInt(sum);
		} catch (NumberFormatException e) {
			
		}
		return num;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: 
			finish();
			break;
		case R.id.btn_reserve_confirm: 
			goToReserveOK();
			break;
		case R.id.iv_plus_pcs: 
			changePcs(1);
			break;
		case R.id.iv_reduce_pcs: 
			changePcs(-1);
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reserve);
		context = this;
		
		initViews();
	}

}
