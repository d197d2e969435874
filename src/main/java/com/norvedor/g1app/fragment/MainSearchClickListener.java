/*
 * Performs the same action as MainRefreshClickListener: every click calls switchMode on the
 * car-state fragment.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
	
	final FrgActMain main;
	
	MainSearchClickListener(FrgActMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.carStateFragment.switchMode();
	}
	
}
