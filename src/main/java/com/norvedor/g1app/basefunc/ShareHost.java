/*
 * Supplies ShareDialog with its activity, a root view, the image as a bitmap, and its URLs.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

public interface ShareHost {
	Activity getActivity();
	View getRootView();
	String getImageUrl();
	String getThumbnailUrl();
	Bitmap getBitmap2();
	
}
