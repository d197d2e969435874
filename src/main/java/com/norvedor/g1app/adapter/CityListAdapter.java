/*
 * Lists city name strings, one text row each, reusing rows through a CityListHolder stored as the
 * view's tag; getItem and getItemAt both return the string at the given index.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvedor.g1app.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> items;
	public CityListAdapter(Context context,ArrayList<String> items)
	{
		this.context = context;
		this.items = items;
	}
	
	public String getItemAt(int position)
	{
		return items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityListHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.offlinemap_citylist, null);
			holder = new CityListHolder(this,convertView);
		} else
			holder = (CityListHolder) convertView.getTag();
		
		String str = getItemAt(position);
		// Empty or null names are not written to the text view.
		if(!TextUtils.isEmpty(str))
			holder.nameText.setText(str);
		
		return convertView;
	}
}
