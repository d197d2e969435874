/*
 * Shows the location's province followed by its city, joined with no separator, in the publish
 * screen's current-POI text view. For example, a province Guangdong and city Shenzhen show as
 * GuangdongShenzhen.
 */
package com.norvedor.g1app.func.share;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norvedor.g1app.R;
import com.norvedor.g1app.func.LocationCallback;

class PoiLocationListener implements LocationCallback {
	final PublishedActivity activity;
	
	PoiLocationListener(PublishedActivity a) {
		activity = a;
	}
	
	@Override
	public void onLocation(BDLocation location) {
		String first_level = location.getProvince();
	    String second_level = location.getCity();
	    ((TextView) activity.findViewById(R.id.tv_current_poi)).setText(first_level + second_level);
	}
}
