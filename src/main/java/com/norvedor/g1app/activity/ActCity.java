/*
 * Shows the cities of one province as a list: onCreate reads the province index from the launching
 * intent, rebuilds the stored address data from its JSON form with Gson, then initViews binds that
 * province's city list to the ListView and sets up the title bar's back button.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.CityListAdapter2;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;

public class ActCity extends BaseActivity {
	
	private final String tag = getClass().getSimpleName();
	private TextView titleText;
	private View leftButton;
	private ListView listView;
	private CityListAdapter2 adapter;
	private DataAddress address;
	private int position = 0;
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_city);
		adapter = new CityListAdapter2(ActCity.this, address.getCountry()
				.getmProvinceList().get(position).getmCityList());
		listView.setAdapter(adapter);

		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText("城市");
		leftButton = findViewById(R.id.r_ib_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(backListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city);
		LogUtil.info2(tag, "onCreate:"+getClass().getName());
		// Without a "position" extra the first province, index 0, is shown.
		position = getIntent().getIntExtra("position", 0);
		address = new Gson().fromJson(SharePreferUtil.getAddressData(this),
				DataAddress.class);
		// Must run after address and position are set, because the adapter indexes the province
		// list with position.
		initViews();
	}
	
	private View.OnClickListener backListener = new CityBackClickListener(this);

}
