/*
 * Shows a reservation summary for the count and colour that ActReserve passes in. It fills the
 * contact fields from the stored user, lets the count still be changed, and posts the order.
 * onCreate reads the extras into pcs and color before initViews and bindData run, because bindData
 * shows both. The pcs field, not the text on screen, is what gets submitted, and changePcs keeps
 * pcs, tvPcsNum and tvSumDetail in step. The request result goes to a ReserveCallback built with
 * this activity.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ActReserveOK extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView ivBack;
	private Button btnComplete;
	private ImageView ivType;
	private ImageView ivReducePcs,ivPlusPcs;
	private EditText etContacts, etPhone, etAddress;
	private TextView tvTypeDetail, tvSumDetail, tvPcsNum;
	/**
	 * Both fields stay 0 when the extras are missing; bindData then shows the white image and the
	 * count "0".
	 */
	private int pcs, color;

	final String TAG = getClass().getSimpleName();
	
	/**
	 * Created along with the activity and handed to each NetworkRequest that submitReserve makes.
	 */
	private ResultCallback callback = new ReserveCallback(this);

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		btnComplete = (Button) findViewById(R.id.btn_reserve_complete);
		btnComplete.setOnClickListener(this);
		
		ivType = (ImageView) findViewById(R.id.iv_type);
		tvTypeDetail = (TextView) findViewById(R.id.tv_reserve_type_detail);
		tvSumDetail = (TextView) findViewById(R.id.tv_reserve_sum_detail);
		
		etContacts = (EditText) findViewById(R.id.et_reserve_contacts_detail);
		etPhone = (EditText) findViewById(R.id.et_reserve_phone_detail);
		etAddress = (EditText) findViewById(R.id.et_reserve_address_detail);
		
		tvPcsNum = (TextView) findViewById(R.id.tv_pcs_num);
		ivReducePcs = (ImageView) findViewById(R.id.iv_reduce_pcs);
		ivPlusPcs = (ImageView) findViewById(R.id.iv_plus_pcs);
		
		ivReducePcs.setOnClickListener(this);
		ivPlusPcs.setOnClickListener(this);
	}
	
	/**
	 * Works like the picker screen's version but also stores the result in pcs. With pcs 0 shown
	 * as "0", plus gives 1 and minus leaves everything unchanged.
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
			pcs = result;
			tvPcsNum.setText(""+result);
			tvSumDetail.setText(""+result);
		}
	}
	
	private void bindData() {
		// Codes 1 to 4 each choose an image and a label. Any other value shows white, but color
		// itself is not changed and is submitted as received.
		switch (color) {
		case 1:
			ivType.setImageResource(R.drawable.reserve_white);
			tvTypeDetail.setText(R.string.reserve_color_white);
			break;
		case 2:
			ivType.setImageResource(R.drawable.reserve_black);
			tvTypeDetail.setText(R.string.reserve_color_black);
			break;
		case 3:
			ivType.setImageResource(R.drawable.reserve_blue);
			tvTypeDetail.setText(R.string.reserve_color_blue);
			break;
		case 4:
			ivType.setImageResource(R.drawable.reserve_pink);
			tvTypeDetail.setText(R.string.reserve_color_pink);
			break;
		default:
			ivType.setImageResource(R.drawable.reserve_white);
			tvTypeDetail.setText(R.string.reserve_color_white);
			break;
		}
		tvSumDetail.setText(""+pcs);
		tvPcsNum.setText(""+pcs);
		String phone="";
		DataUser user =SharePreferUtil.loadUser(this);
		String name =(user.getUserNink());
		etContacts.setText(name);
		// The phone comes from the user name if that passes isPhoneNumber, otherwise from the
		// stored phone. If neither passes, a toast is shown and the field is left empty.
		if (AppUtils.isPhoneNumber(user.getUserName())) {
			phone=user.getUserName();
		} else if(AppUtils.isPhoneNumber(user.getUserPhone())){
			
			
			phone=user.getUserPhone();
		}else{
			AppUtils.showShortToast(getApplicationContext(), "请输入手机号");
		}
		etPhone.setText(phone);

		// Province and city are joined with no separator.
		String address=user.getUserProv()+user.getUserCity();
		etAddress.setText(address);
	}
	
	/**
	 * Checks name, phone and address in that order. It stops at the first empty one with a toast,
	 * so only a form with all three filled gets sent.
	 */
	private void submitReserve() {
		String name = etContacts.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, "请输入联系人！", Toast.LENGTH_SHORT).show();
		} else {
			String phone = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "请输入联系电话！", Toast.LENGTH_SHORT).show();
			} else {
				String address = etAddress.getText().toString().trim();
				if (TextUtils.isEmpty(address)) {
					Toast.makeText(context, "请输入收货地址！", Toast.LENGTH_SHORT).show();
				} else {
					// The number is taken from pcs and the colour from color, not from the views.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", etContacts.getText().toString().trim());
					map.put("phone", etPhone.getText().toString().trim());
					map.put("email", "nimei");
					map.put("number", pcs);
					map.put("color", color);
					map.put("address", etAddress.getText().toString().trim());
					// No files are attached; the response reaches the activity through callback.
					new NetworkRequest(this, callback).postWithFiles("ibs_frame/ibs/back/insertReProduct", map, null);
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: 
			finish();
			break;
		case R.id.iv_plus_pcs: 
			changePcs(1);
			break;
		case R.id.iv_reduce_pcs: 
			changePcs(-1);
			break;
		case R.id.btn_reserve_complete: 
			submitReserve();
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reserve_ok);
		context = this;
		
		Bundle bundle = getIntent().getExtras();
		// Extras can be absent, for example when this screen is opened without them, so the
		// defaults of 0 are kept.
		if (bundle!=null) {
			pcs = bundle.getInt("sum");
			color = bundle.getInt("color");
		}
		
		// Views must be bound before bindData writes into them.
		initViews();
		bindData();
	}

}
