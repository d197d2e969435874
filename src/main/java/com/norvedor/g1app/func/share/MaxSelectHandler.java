/*
 * Shows a short toast for message code 0, the code SelectClickListener sends when a new pick would
 * pass the limit of 9. Any other code is ignored.
 */
package com.norvedor.g1app.func.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 选择相片达上限值处理
 * */
class MaxSelectHandler extends Handler {
	final ImageGridActivity activity;
	MaxSelectHandler(ImageGridActivity a) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择9张图片", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
