package com.norvedor.g1app.basefunc.cacheimg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvedor.g1app.basefunc.cacheimg.BitmapCallback;

/**
 * An ImageView for the cached image loaders: setUUID names the URL the view waits for, and the
 * bitmap that arrives later through getBitmapCallback() is shown only if it is still for that
 * URL (list rows are reused while images load).
 */
public class CustomView extends ImageView {

	private String uuid;

	private final BitmapCallback bitmapCallback = new BitmapCallback() {
		@Override
		public void onReady(final String readyUuid, final Bitmap bm) {
			// Loads finish on pool threads; the view is changed on the UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					if (bm != null && !bm.isRecycled() && readyUuid != null && readyUuid.equals(uuid)) {
						setImageBitmap(bm);
					}
				}
			});
		}
	};

	public CustomView(Context context) {
		super(context);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public BitmapCallback getBitmapCallback() {
		return bitmapCallback;
	}

	/**
	 * Lets go of the image shown and of the URL waited for, before the view is reused. The bitmap
	 * itself stays valid: the loaders' caches may still hold it.
	 */
	public void recycle() {
		uuid = null;
		setImageDrawable(null);
	}
}
