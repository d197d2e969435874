/*
 * Click handler that only finishes the photo viewer and leaves the shared selection state as it
 * is.
 */
package com.norvedor.g1app.func.share;

import android.view.View;

/**
 * 关闭放大图监听类
 * */
class CloseClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	CloseClickListener(PhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
