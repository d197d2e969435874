/*
 * Click handler that calls switchMode on the car-state fragment for every click, whichever view
 * was clicked.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
	
	final FrgActMain main;
	
	MainRefreshClickListener(FrgActMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.carStateFragment.switchMode();
	}
	
}
