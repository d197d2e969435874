/*
 * Title click handler created for each selected page. On page 2 it jumps the community list back
 * to its first item, provided the list has child views.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class MainPageClickListener implements View.OnClickListener {
	
	final MainPageChangeListener pageListener;
	final int page;
	
	MainPageClickListener(MainPageChangeListener pageListener, int page){
		this.pageListener = pageListener;
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		if(page == 2){
			if(pageListener.main.communityFragment.listView.getChildCount() > 0){
				pageListener.main.communityFragment.listView.setSelection(0);
			}
		}
	}
	
}
