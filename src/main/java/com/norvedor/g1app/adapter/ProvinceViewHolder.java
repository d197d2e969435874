package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * Holds the views of a province row; it stores itself as the row's tag for reuse.
 */
class ProvinceViewHolder {

	TextView nameView;
	View rowView;
	View lineView;

	ProvinceViewHolder(View view) {
		nameView = (TextView) view.findViewById(R.id.tv_position_listitem_name);
		rowView = view.findViewById(R.id.rlyt_position_listitem);
		lineView = view.findViewById(R.id.iv_position_listitem_line);
		view.setTag(this);
	}

}
