/*
 * Applies a Baidu city fix to the community screen. It stores the fix's province and city, then
 * takes the province and city names from the user's last saved indexes in the cached address list.
 * It writes those names on the area button and reloads the adverts. If there is no fix or no
 * cached address list, it puts an error label on the button and shows the load-failed layout.
 */
package com.norvedor.g1app.fragment;

import android.widget.Button;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAddress;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.LocationCallback;

/** 城市定位成功，重加载头部和博客 */
class CommunityLocationCallback implements LocationCallback {
	
	final FrgCommunity community;
	
	CommunityLocationCallback(FrgCommunity community) {
		this.community = community;
	}

	@Override
	public void onLocation(BDLocation location) {
		// The fragment can be detached when the fix arrives, and every later step needs the
		// activity for its views and preferences.
		if(community.getActivity() == null) {
			return;
		}
		
		Button areaBtn = (Button) community.getActivity().findViewById(R.id.btn_title_area);
		DataUser loginUser = SharePreferUtil.loadUser(community.getActivity());
		int provinceIndex = loginUser.getmLastProvinceNum();
		int cityIndex = loginUser.getmLastCityNum();
		
		if(location != null) {
			community.cachedUserJson = location.getProvince();
			community.cachedAddressJson = location.getCity();
			if (!SharePreferUtil.getAddressData(community.context).equals("")) {
				String addressJson = SharePreferUtil.getAddressData(community.context);
				DataAddress addressBean = new Gson().fromJson(addressJson, DataAddress.class);
				// An index of -1 means no saved choice, so the default province and city strings
				// are used. Other values index straight into the lists; for example, province 2
				// and city 0 give the first city of the third province.
				if(provinceIndex != -1 && cityIndex != -1) {
					community.cachedAdvJson = addressBean.getCountry().getmProvinceList().get(provinceIndex)
							.getmProvinceName();
					community.cachedCircleJson = addressBean.getCountry().getmProvinceList().get(provinceIndex)
							.getmCityList().get(cityIndex).getmCityName();
				} else {
					community.cachedAdvJson = community.getString(R.string.default_province);
					community.cachedCircleJson = community.getString(R.string.default_city);
				}
				String cachedAddressJson = community.cachedAdvJson;
				// If either name is empty, the button shows the country-wide label instead of a
				// place name.
				if (community.cachedAdvJson.equals("") || community.cachedCircleJson.equals("")) {
					LogUtil.info2(community.tag, "设置省市位置2:" + cachedAddressJson);
					areaBtn.setText("全国");
				} else {
					// The two names are joined only when they differ, so a name used for both
					// province and city appears once.
					if(!cachedAddressJson.equals(community.cachedCircleJson)) {
						cachedAddressJson += community.cachedCircleJson;
					}
					LogUtil.info2(community.tag, "设置省市位置1:" + cachedAddressJson);
					areaBtn.setText(cachedAddressJson);
				}
				community.reloadAdv();
			} else {
				areaBtn.setText("获取城市列表失败");
				community.showLoadFailed();
			}
		} else {
			areaBtn.setText("定位失败");
			community.showLoadFailed();
		}
	}

	
}
