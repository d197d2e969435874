/*
 * Starts ActSharePhoto from the activity's stored context, then finishes the grid screen so it is
 * removed from the back stack.
 */
package com.norvedor.g1app.func.share;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到ActSharePhoto的监听类
 * */
class OpenPhotoClickListener implements View.OnClickListener {
	final ImageGridActivity activity;
	OpenPhotoClickListener(ImageGridActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ActSharePhoto.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
