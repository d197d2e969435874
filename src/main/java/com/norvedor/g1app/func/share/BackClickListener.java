/*
 * Closes the image grid screen on click, first setting the shared refresh flag to false.
 */
package com.norvedor.g1app.func.share;

import android.view.View;

/**
 * 返回操作监听类
 * */
class BackClickListener implements View.OnClickListener {
	final ImageGridActivity activity;
	BackClickListener(ImageGridActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (ShareState.isFresh) {
			ShareState.isFresh = false;
		}
		activity.finish();
	}
}
