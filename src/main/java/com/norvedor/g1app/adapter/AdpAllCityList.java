/*
 * Shows a list of city names, one text row per string from the supplied list; getItem returns the
 * name and the item id equals the position.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvedor.g1app.R;

import java.util.ArrayList;

public class AdpAllCityList extends BaseAdapter{

	Context mContext; ArrayList<String> mAllCities;
	
	public AdpAllCityList(Context context,ArrayList<String> allCities) {	
		
		this.mContext=context;
		this.mAllCities=allCities;
	}
	

	@Override
	public int getCount() {

		return mAllCities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mAllCities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a fresh row on every call and ignores convertView, so no row views are reused
		// while scrolling.
		View view=View.inflate(mContext, R.layout.offlinemap_citylist, null);
		
		TextView city=(TextView)view.findViewById(R.id.tv_citylist);
		
		city.setText(mAllCities.get(position));
				
		return view;
	}

	
	
}
