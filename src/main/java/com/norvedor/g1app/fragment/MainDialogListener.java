/*
 * Progress listener that calls FrgActMain.call when the reported value is -2 and ignores every
 * other value.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.func.ProgressListener;

class MainDialogListener implements ProgressListener {
	
	final FrgActMain main;
	
	MainDialogListener(FrgActMain main) {
		this.main = main;
	}
	
	@Override
	public void onProgress(int pro) {
		switch (pro) {
			case -2:
				main.call();
				break;
		}
	}
	
}
