/*
 * Keeps FrgActStorage's title indicator in step with the pager. The radio button at the selected
 * index is checked. The group background uses the location drawable for page 0 and the history
 * drawable for every later page. Scroll callbacks do nothing.
 */
package com.norvedor.g1app.fragment;

import android.support.v4.view.ViewPager;

import com.norvedor.g1app.R;

/**
 * 左右滑动界面，指示圆点颜色变化
 */
class StoragePageChangeListener implements ViewPager.OnPageChangeListener {
	final FrgActStorage activity;

	StoragePageChangeListener(FrgActStorage activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// radioButtons needs an entry for every page index, or get throws.
		activity.radioButtons.get(position).setChecked(true);
		if (position == 0) {
			activity.radioGroup.setBackgroundResource(R.drawable.select_title_location);
		} else {
			activity.radioGroup.setBackgroundResource(R.drawable.select_title_history);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
