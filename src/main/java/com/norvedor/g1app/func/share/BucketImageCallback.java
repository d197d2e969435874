/*
 * Sets a loaded thumbnail on a bucket row only when the key in the first option equals the view's
 * current tag. A null view, null bitmap or mismatched key is logged and dropped.
 */
package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class BucketImageCallback implements ImageCallback {
	final BucketAdapter adapter;
	BucketImageCallback(BucketAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onLoaded(ImageView v, Bitmap bitmap, Object... options) {
		if (v == null || bitmap == null) {
			Log.e(adapter.tag, "callback, bmp null");
			return;
		}
		String key = (String) options[0];
		if (key == null || (!key.equals((String) v.getTag()))) {
			Log.e(adapter.tag, "callback, bmp not match");
			return;
		}
		v.setImageBitmap(bitmap);
	}
}
