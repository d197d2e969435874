/*
 * Lets the user pick a province and city, either to change a community area or to update the
 * user's stored profile. initLocation starts the location client, loads the saved user and the
 * cached address tree from shared preferences, and requests "getAddress" from the server when no
 * cache exists. initViews then builds the province list from that cache. A city index comes back
 * through onActivityResult, and onCitySelected combines it with the province the adapter has
 * selected. In community mode it returns the province and city to the caller; otherwise it
 * rewrites the user's province and city. Both branches save the user and finish.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.ProvinceAdapter;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.data.DataProvince;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.NetworkRequest;

import java.util.HashMap;
import java.util.List;

public class ActAddress extends BaseActivity {
	final String tag = getClass().getSimpleName();
	
	private TextView titleText;
	private View backButton;
	/**
	 * These fields are package-private so the listener, handler and callback classes built from
	 * this activity can read and update them.
	 */
	View locationLayout;
	TextView positionHereText;
	ImageView locationIcon;
	AddressHandler addressListener;
	DataUser userData;
	
	private ListView provinceListView;            // 选择省
	private ProvinceAdapter provinceAdapter;
	ProgressBar progressBar;
	String provinceName;
	String cityName;
	/**
	 * Stays false unless the launching intent sets the "isFromCommunity" extra.
	 */
	boolean fromCommunity = false;
	LocationClient locationClient = null;
	DataAddress addressData;
	Context context;
	private List<DataProvince> provinceList;
	
	private View.OnClickListener onClickListener = new AddressClickListener(this);
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		locationLayout = findViewById(R.id.rlyt_position_location);
		titleText.setText(R.string.address);
		
		// In community mode the title changes, and onCitySelected later returns the choice to the
		// caller instead of editing the profile.
		if(getIntent() != null){
			fromCommunity = getIntent().getBooleanExtra("isFromCommunity", false);
			if(fromCommunity){
				titleText.setText(R.string.change_position);
			}
		}
		
		progressBar = (ProgressBar) findViewById(R.id.pb_position_location);
		locationIcon = (ImageView) findViewById(R.id.iv_position_location);
		
		backButton = findViewById(R.id.r_ib_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(onClickListener);

		locationLayout.setOnClickListener(onClickListener);
		positionHereText = (TextView) findViewById(R.id.tv_position_here);
		positionHereText.setOnClickListener(onClickListener);
		
		provinceListView = (ListView) findViewById(R.id.xListView_position);
		// The list comes from the cached address tree. It is null when nothing was cached, in
		// which case initLocation has already issued requestAddress.
		provinceAdapter = new ProvinceAdapter(context, addressData != null && addressData.getCountry() != null ? addressData.getCountry().getmProvinceList() : null);
		provinceListView.setAdapter(provinceAdapter);
	}
	
	/**
	 * Needs initLocation to have run first, since locationClient is null until then.
	 */
	final void startLocation(){
		locationClient.start();
	}
	
	/**
	 * Sends an empty parameter map. A new NetworkRequest is made per call, and its result goes to
	 * AddressLoadCallback.
	 */
	private void requestAddress(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		new NetworkRequest(this, apiCallback).postBuffer("getAddress", params);
	}
	
	public BDLocationListener bdLocationListener = new CityLocationListener(this);
	private com.norvedor.g1app.func.ResultCallback apiCallback = new AddressLoadCallback(this);

	/**
	 * The options ask for high accuracy, coordinates in bd09ll, address details and device
	 * direction. The listener is registered before start so the first location result is delivered
	 * to CityLocationListener.
	 */
	public void initLocation() { // 初始化百度定位
		if(locationClient == null)
			locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		
		LocationClientOption option = new LocationClientOption();  
		  
		option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息 
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头 的方向
		locationClient.setLocOption(option); // 设置定位参数
		
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start(); // 调用此方法开始定位
		
		addressListener = new AddressHandler(this);
		
		userData = SharePreferUtil.loadUser(this);
		// The cached JSON string is parsed into DataAddress. When nothing is stored, addressData
		// ends up null, and the request below fetches the tree.
		addressData = new Gson().fromJson(SharePreferUtil.getAddressData(this), DataAddress.class);
		if(addressData != null && addressData.getCountry() != null)
			provinceList = addressData.getCountry().getmProvinceList();
		
		if(addressData == null)
			requestAddress();
	}
	
	/**
	 * i is the province index held by the adapter, and position is the city index within that
	 * province. For example, province 2 with city 0 gives "ProvinceName-CityName" as currentCity.
	 */
	public void onCitySelected(int position){
		int i = provinceAdapter.getSelectedPosition();
		LogUtil.info2(tag, "provin:" + i);
		LogUtil.info2(tag, "city:" + position);
		
		String currentCity = "";
		
		// The bounds check only guards currentCity. If i is out of range, the stored main_position
		// is an empty string.
		if(i >= 0 && i < provinceList.size()){
			currentCity = provinceList.get(i).getmProvinceName() + "-"
					+ provinceList.get(i).getmCityList().get(position).getmCityName();
		}
	
		//社区区域切换
		if(fromCommunity){
			SharePreferUtil.putString(getApplicationContext(), "shareprefer_main", "main_position", currentCity);
			Intent intent = new Intent();
			String prov = provinceList.get(i).getmProvinceName();
			String city = provinceList.get(i).getmCityList().get(position).getmCityName();
			// Choosing the 全国 entry sends an empty city to the caller.
			if("全国".equals(city))
				city = "";    //选择"全国"时城市传空
			intent.putExtra("province", prov);
			intent.putExtra("city", city);
			// Stores the chosen indices and city on the user so the next visit can restore them.
			userData.setmLastProvinceNum(i);
			userData.setmLastCityNum(position);
			userData.setmLastLoginCity(city);
			SharePreferUtil.saveUser(getApplicationContext(), userData);
			setResult(RESULT_OK, intent);
		}else{
			// Copies the chosen province and city onto the profile when they differ from the
			// stored values.
			if(!userData.getUserProv().equals(provinceList.get(i).getmProvinceName()))
				userData.setUserProv(provinceList.get(i).getmProvinceName());
			if(!userData.getUserCity().equals(provinceList.get(i).getmCityList().get(position).getmCityName()))
				userData.setUserCity(provinceList.get(i).getmCityList().get(position).getmCityName());
			// When the province and city names match, the province is cleared and the province
			// name is stored as the city. For example, "X" and "X" becomes province "" and city
			// "X".
			if(userData.getUserProv().equals(userData.getUserCity())){
				userData.setUserProv("");
				userData.setUserCity(provinceList.get(i).getmProvinceName());
			}else{
				userData.setUserCity(provinceList.get(i).getmCityList().get(position).getmCityName());
			}
			SharePreferUtil.saveUser(getApplicationContext(), userData);
		}
		LogUtil.info2(tag, "返回3");
		// In the profile branch no result is set, so the caller receives RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child returning RESULT_OK lands here. A missing "i"
		// extra gives -1.
		if(resultCode == RESULT_OK){
			int city = data.getIntExtra("i", -1);
			onCitySelected(city);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState2) {
		super.onCreate(savedInstanceState2);
		LogUtil.info2(tag, "onCreate:" + getClass().getName());
		this.setContentView(R.layout.act_position);
		
		// context must be set before initViews, which passes it to the adapter. initLocation also
		// runs first, so the cached address tree is loaded when the adapter is built.
		context = this;
		initLocation();
		initViews();
	}
}
