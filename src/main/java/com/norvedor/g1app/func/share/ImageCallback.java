/*
 * Receives a loaded bitmap for an image view, with any extra values passed as varargs.
 */
package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	
	public void onLoaded(ImageView v, Bitmap bitmap, Object... options);
}
