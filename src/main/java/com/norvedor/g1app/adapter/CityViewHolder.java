/*
 * Looks up the name, clickable row and divider views of one city row once, then stores itself as
 * the row's tag so CityListAdapter2 can reuse it for recycled views.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * 区域选项列表视图类
 * 
 * 
 */
class CityViewHolder {

	public TextView nameView;
	public View rowView;
	final CityListAdapter2 adapter;
	LinearLayout lineView;

	public CityViewHolder(CityListAdapter2 adapter, View view) {
		super();
		this.adapter = adapter;
		this.nameView = (TextView) view
				.findViewById(R.id.tv_position_listitem_name);
		this.rowView = view.findViewById(R.id.rlyt_position_listitem);
		this.lineView = (LinearLayout) view
				.findViewById(R.id.iv_position_listitem_line);

		// Without this tag, getView's getTag cast on a recycled row would yield null.
		view.setTag(this);
	}

}
