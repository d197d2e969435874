/*
 * Lazily created singleton, double-checked on a volatile field. setFileBitmap decodes an image
 * file at reduced size into an ImageView: a bounds-only pass reads the dimensions, a power-of-two
 * sample size is chosen, then the real decode runs.
 */
package com.norvedor.g1app.basefunc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BaseFuncView {
	private volatile static BaseFuncView instance;

	public static BaseFuncView getInstance() {
		if (instance == null) {
			synchronized (BaseFuncView.class) {
				if (instance == null) {
					instance = new BaseFuncView();
				}
			}
		}
		return instance;
	}

	public void setImageViewBG(ImageView pImageView,int pRsid){
	}
	
	public void setFileBitmap(ImageView pImageView,String pPathName) {
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pPathName, op);
			op.inJustDecodeBounds = false;
			// Options were decoded with inJustDecodeBounds, so outWidth and outHeight hold the
			// image size here.
			int w = op.outWidth;
			int h = op.outHeight;
			int size = 1;
			int max = w > h ? w : h;
			while (true) {
				// Doubles the sample size while halving the longer side still leaves at least 500
				// px. A 4000 px side steps through 2000, 1000 and 500, ending at sample size 8;
				// anything under 1000 px keeps size 1.
				if (max / 2 >= 500) {
					max /= 2;
					size *= 2;
					continue;
				} else {
					break;
				}
			}
			op.inSampleSize = size;
			Bitmap bitmap = BitmapFactory.decodeFile(pPathName, op);
			pImageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
