package com.norvedor.g1app.func.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地图片缩略图缓存. Thumbnails load on a ThumbnailLoader thread and come back through handler.
 */
public class BitmapCache {

	final String tag = getClass().getSimpleName();
	/**
	 * Bound to the thread that builds the cache, so it must be built on the UI thread for results
	 * to land there.
	 */
	Handler handler = new Handler();
	/**
	 * Soft references let memory pressure clear bitmaps. A cleared entry simply loads again.
	 */
	private Map<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * 存入缓存
	 */
	public void saveBitmap(String key, Bitmap bitmap) {
		if (!TextUtils.isEmpty(key) && bitmap != null) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 按比例压缩读取图片
	 */
	public Bitmap loadBitmap(String path) {
		return ShareState.loadSampledBitmap(path, 256);
	}

	/**
	 * Shows the thumbnail file when one is given, else a reduced copy of the image at key. The
	 * callback gets key as its option, so callers set key as the view's tag.
	 */
	public void displayBitmap(ImageView view, String thumb, String key, ImageCallback callback) {
		if (TextUtils.isEmpty(thumb) && TextUtils.isEmpty(key)) {
			Log.e(tag, "no paths pass in");
			return;
		}
		boolean useFile = !TextUtils.isEmpty(thumb);
		// The same image may sit under two keys, its thumbnail path or its own path.
		String cacheKey = useFile ? thumb : key;
		SoftReference<Bitmap> reference = cache.get(cacheKey);
		if (reference != null && reference.get() != null) {
			view.setImageBitmap(reference.get());
			return;
		}
		// Cleared first so that a recycled view does not show the previous image while this one
		// loads.
		view.setImageBitmap(null);
		new ThumbnailLoader(this, useFile, thumb, key, cacheKey, callback, view).start();
	}
}
