package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvedor.g1app.activity.ActCity;

/**
 * Province row click: remembers the row and opens the cities of that province for a result.
 */
class ProvinceClickListener implements View.OnClickListener {
	final ProvinceAdapter adapter;

	ProvinceClickListener(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// Tag holds the row position set in getView.
		int i = (Integer) view.getTag();
		adapter.selectedPosition = i;

		Intent intent = new Intent(adapter.context, ActCity.class);
		intent.putExtra("position", i);
		((Activity) adapter.context).startActivityForResult(intent, 1);
	}

}
