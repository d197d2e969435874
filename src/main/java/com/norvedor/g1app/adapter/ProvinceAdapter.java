package com.norvedor.g1app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataProvince;

import java.util.List;

/**
 * Province picker list; tapping a row remembers its position and opens the city list of that
 * province (ActCity, extra "position"). The picked city comes back to the activity's
 * onActivityResult, which reads the province back through getSelectedPosition.
 */
public class ProvinceAdapter extends BaseAdapter {

	Context context;
	private List<DataProvince> provinces;
	/** Position of the last tapped province, -1 until one is tapped. */
	int selectedPosition = -1;
	private View.OnClickListener clickListener = new ProvinceClickListener(this);

	public ProvinceAdapter(Context context, List<DataProvince> provinces) {
		super();
		this.context = context;
		this.provinces = provinces;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public int getCount() {
		// A null list counts as empty.
		return provinces == null ? 0 : provinces.size();
	}

	public Object getItem(int position) {
		return provinces.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_position, null);
			holder = new ProvinceViewHolder(convertView);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}

		// Hides the divider under the last row only.
		if (position == provinces.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// The click listener reads this tag as an Integer to learn which row was tapped.
		holder.rowView.setTag(position);
		holder.rowView.setOnClickListener(clickListener);
		holder.nameView.setText(provinces.get(position).getmProvinceName());
		return convertView;
	}

}
