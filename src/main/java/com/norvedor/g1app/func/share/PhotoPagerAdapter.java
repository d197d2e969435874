/*
 * Serves a list of prepared page views to a ViewPager, adding and removing each one in the
 * container by its index modulo the count. getItemPosition returns POSITION_NONE for every item,
 * so notifyDataSetChanged rebuilds all pages; the delete handler depends on this after it sets a
 * shorter list.
 */
package com.norvedor.g1app.func.share;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class PhotoPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private int count;
	final PhotoActivity activity;
	public PhotoPagerAdapter(PhotoActivity a, ArrayList v) {
		super();
		activity = a;
		views = v;
		count = (v == null) ? 0 : v.size();
	}
	
	/**
	 * The pager sees the new count only after notifyDataSetChanged is called.
	 */
	public void setViews(ArrayList<View> v) {
		views = v;
		count = (v == null) ? 0 : v.size();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position % count));
	}
	
	@Override
	public void finishUpdate(View container) {
	}
	
	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(views.get(position % count), 0);
		} catch (Exception e) {
		}
		return views.get(position % count);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
