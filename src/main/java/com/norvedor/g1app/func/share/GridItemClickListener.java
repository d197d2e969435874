/*
 * On any grid item click, tells the activity's adapter that its data changed, so the visible cells
 * are bound again.
 */
package com.norvedor.g1app.func.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * 照片项选择监听类
 * */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;
	GridItemClickListener(ImageGridActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.notifyDataSetChanged();
	}
}
