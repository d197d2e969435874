/*
 * On click, assigns the viewer's path list and selected count to ShareState, then finishes the
 * viewer.
 */
package com.norvedor.g1app.func.share;

import android.view.View;

/**
 * 确定放大图监听类
 * */
class ConfirmClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	ConfirmClickListener(PhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		ShareState.selectedPaths = activity.paths;
		ShareState.position = activity.selectedCount;
		activity.finish();
	}
}
