/*
 * Callback that receives the chosen photo as a Bitmap to display.
 */
package com.norvedor.g1app.func;

import android.graphics.Bitmap;

/**
 * 图片选择回调
 *
 */
public interface ShowPhotoCallBack {
	public void show(Bitmap bm);
}
