package com.norvedor.g1app.func.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.norvedor.g1app.func.ResultCallback;

/**
 * 发布圈子的结果. On success the picks are cleared and the page closes with RESULT_OK, so
 * FrgActMain (request code 5) reloads the feed.
 */
class PublishCallback implements ResultCallback {
	final PublishedActivity activity;

	PublishCallback(PublishedActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess(String result) {
		Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
		// All three pick stores are emptied so that the next post starts empty.
		ShareState.selectedPaths.clear();
		ShareState.albumList.clear();
		Bimp.drr.clear();
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.finish();
	}

	@Override
	public void onError(String error) {
		// NetworkRequest has already shown the server's message.
	}

	@Override
	public void onNetworkError(String error) {
		// Only network errors get a toast here.
		Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
	}
}
