/*
 * Keeps the advert pager's dot indicators and start index in step with the page shown, and reports
 * the header as ready while pages scroll.
 */
package com.norvedor.g1app.fragment;

import android.support.v4.view.ViewPager;

import com.norvedor.g1app.R;

class CommunityPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final FrgCommunity community;
	
	CommunityPageChangeListener(FrgCommunity community) {
		this.community = community;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		community.onHeadReady();
	}
	
	@Override
	public void onPageSelected(int position) {
		community.advStartIndex = position;// 记录开始的位置
		for (int i = 0; i < community.dotViews.length; i++) {
			// Positions can exceed the dot count, so the modulus maps them onto dots; with 4 dots,
			// position 6 lights dot 2.
			if (i == position % community.dotViews.length) {
				community.dotViews[i].setImageResource(R.drawable.dot_focus);
			} else {
				community.dotViews[i].setImageResource(R.drawable.dot_blur);
			}
		}
	}
	
}
