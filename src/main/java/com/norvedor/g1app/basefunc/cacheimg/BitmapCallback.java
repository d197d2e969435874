/*
 * Receives a loaded bitmap together with the key it was requested under.
 */
package com.norvedor.g1app.basefunc.cacheimg;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onReady(String uuid, Bitmap bm);
}
