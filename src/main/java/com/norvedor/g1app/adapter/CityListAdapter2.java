/*
 * Renders city names in a list, hides the divider on the last row and sends every row tap to one
 * shared CityClickListener. That listener returns the tapped position to the calling activity, so
 * the context passed in must be an Activity.
 */
package com.norvedor.g1app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataCity;

import java.util.List;

public class CityListAdapter2 extends BaseAdapter {

	Context context;
	private List<DataCity> cities;
	private boolean enabled = true;

	private boolean visible = true;

	private CityViewHolder holder = null;

	private int selected = 0;
	/**
	 * One listener serves all rows, since each row carries its own position in its tag.
	 */
	private View.OnClickListener clickListener = new CityClickListener(this);

	public CityListAdapter2(Context context, List<DataCity> cities) {
		super();
		this.context = context;
		this.cities = cities;
		
	}

	public int getCount() {
		// A null city list yields zero rows rather than an exception.
		return cities == null ? 0 : cities.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_position, null);
			holder = new CityViewHolder(this, convertView);// 会自动调holder.setTag(this);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider, and others must re-show it because recycled views
		// may have had it hidden.
		if (position == cities.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// Re-tagged on every bind because a recycled row now stands at a different position.
		holder.rowView.setTag(position);// 存储当前item的位置信息
		holder.rowView.setOnClickListener(clickListener);
		holder.nameView.setText(cities.get(position).getmCityName());// 设置文本
		return convertView;

	}

}
