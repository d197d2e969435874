/*
 * Click handler for FrgActStorage's title bar: the top-left button finishes the activity, and
 * clicks on any other view are ignored.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 监听标题左上方点击
 */
class StorageTitleClickListener implements View.OnClickListener {
	final FrgActStorage activity;

	StorageTitleClickListener(FrgActStorage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			activity.finish();
			break;
		default:
			break;
		}

	}
}
