/*
 * Handles a tap on a city row. It puts the row position from the view's tag into the "i" extra
 * with RESULT_OK and finishes the adapter's context, which must be an Activity.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 列表点击事件
 * 
 * 
 */
class CityClickListener implements View.OnClickListener {
	final CityListAdapter2 adapter;

	CityClickListener(CityListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		final int i = (Integer) view.getTag();

		Intent intent = new Intent();
		intent.putExtra("i", i);
		((Activity) adapter.context).setResult(Activity.RESULT_OK, intent);
		((Activity) adapter.context).finish();
	}

}
