package com.norvedor.g1app.fragment;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final FrgActMain main;
	
	MainPageChangeListener(FrgActMain main) {
		this.main = main;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	@Override
	public void onPageSelected(int position) {
		// Marks the page's tab and title too, so a swipe keeps the tab bar in step.
		main.selectTab(position);
		// A new listener is bound on every page change, carrying that page index.
		main.titleText.setOnClickListener(new MainPageClickListener(this, position));
	}
	
}
