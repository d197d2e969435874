/*
 * Loads bitmaps by URL through the same memory-then-pool flow as DowBitmapUtil, but with 1 MB
 * memory and disk limits and its own disk cache directory. getBitmap returns memory hits at once;
 * otherwise it registers the callback and queues one MyThreadPoolTask per pending URL, whose
 * result mTaskCallback caches and passes to the waiting callbacks. loadImagBitmap and
 * getDiskBitmap bypass the caches and the pool and decode a local file on the calling thread. One
 * lazily created instance holds all of this state.
 */
package com.norvedor.g1app.basefunc.cacheimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DowLoadBitmapUtil {

	private Logger mLog4j = Log4jUtil.getLogger("DowLoadBitmapUtil");
	private LruCache<String, Bitmap> mMemoryCache = null;
	private DiskLruCache mDiskCacke = null;
	/**
	 * Because sizeOf counts bitmap bytes, a single 600x600 bitmap at 4 bytes per pixel (1,440,000
	 * bytes) exceeds the memory capacity and is evicted right after it is put.
	 */
	private final static int DISK_MAX_SIZE = 1*1024*1024; // 1M
	private final static int MEM_MAX_SIZE = 1*1024*1024; // 1M

	/**
	 * The shared instance is built by the first getDowBitmapUtil call, using that call's Context.
	 */
	private static DowLoadBitmapUtil dowbitmap;

	/**
	 * Passed to ThreadPoolManager as its second constructor argument.
	 */
	int runsizi = 3;

	private ThreadPoolManager poolManager;

	/**
	 * 分配一个线程池，初始化内存缓存和磁盘缓存
	 */

	private DowLoadBitmapUtil(Context context) {
		this.mcontext = context;
		poolManager = new ThreadPoolManager(1, runsizi);
		mMemoryCache = new LruCache<String, Bitmap>(MEM_MAX_SIZE) {// 匿名内部类
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// 实现每个item的大小
				return value.getByteCount();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// 移除item时候的操作
				super.entryRemoved(evicted, key, oldValue, newValue);
			}

		};

		mDiskCacke = DiskLruCache.openCache(getDiskCacheDir(mcontext,
				"GM1062_G1APP_DOW_LOAD_bitmap"), DISK_MAX_SIZE);

	}

	public static DowLoadBitmapUtil getDowBitmapUtil(Context context) {
		if (dowbitmap == null) {
			dowbitmap = new DowLoadBitmapUtil(context);
		}
		return dowbitmap;
	}

	/**
	 * Static, so callers can get the path without an instance. It uses the external app cache when
	 * storage is mounted or not removable, otherwise the internal cache, and appends uniqueName.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public static String getLoadDir(Context context, String uniqueName) {
		// Builds the path zhltload/uniqueName under the external storage root; the zhltload
		// directory is created if it is missing, but the file itself is not.
		String cachePath = Environment.getExternalStorageDirectory().getPath();

		File mFile = new File(cachePath + File.separator + "zhltload");

		if ((mFile != null) && (mFile.mkdirs())) {
			mFile.mkdirs();
		}
		return mFile.getAbsolutePath() + File.separator + uniqueName;
	}

	public void setImageBitmap(CustomView customView, String imageURL) {
		if (imageURL != null && (!imageURL.equals(""))
				&& (!imageURL.equals("null"))) {
			mLog4j.info(imageURL);
			customView.setUUID(imageURL);
			customView.setImageBitmap(getBitmap(imageURL,
					customView.getBitmapCallback()));
		}
	}

	/**
	 * 直接从本地加载图片
	 */
	public void loadImagBitmap(CustomView customView, String imageURL) {
		// Unlike setImageBitmap, this treats imageURL as a file path and decodes it synchronously,
		// so the view gets the bitmap or null at once, with no caching.
		if (imageURL != null && (!imageURL.equals(""))
				&& (!imageURL.equals("null"))) {
			mLog4j.info(imageURL);
			customView.setUUID(imageURL);
			customView.setImageBitmap(getDiskBitmap(imageURL));
		}
	}

	/**
	 * 获得本地图片
	 */
	public Bitmap getDiskBitmap(String pathString)// 传入图片路径
	{
		Bitmap bitmap = null;
		// Returns null when the file is missing or cannot be decoded; exceptions are printed and
		// swallowed.
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	Context mcontext;

	/**
	 * Maps each URL to its waiting callbacks. An entry exists only while a task for that URL is
	 * outstanding, and mTaskCallback removes it.
	 */
	private HashMap<String, ArrayList<SoftReference<BitmapCallback>>> mCallbacks = new HashMap<String, ArrayList<SoftReference<BitmapCallback>>>();

	public Bitmap getBitmap(String url, BitmapCallback callback) {
		Bitmap bitmap = null;

		// Only null is rejected here; an empty or "null" string is still looked up and may queue a
		// task.
		if (url != null) {
			synchronized (mMemoryCache) {
				bitmap = mMemoryCache.get(url);
				if (bitmap != null && !bitmap.isRecycled()) {
					mLog4j.info("get bitmap from mem: url = " + url);
					return bitmap;
				}
			}
			if (callback != null) {
				// 这里需要同步 因为getbitmap可能在主线程
				synchronized (mCallbacks) {
					ArrayList<SoftReference<BitmapCallback>> mc = mCallbacks
							.get(url);
					// A pending entry means a task already exists for this URL, so the caller
					// joins it and null is returned.
					if (mc != null) {
						// 如果callback和url对应的还没有加进去 就增加
						if (!mc.contains(callback))
							mc.add(new SoftReference<BitmapCallback>(
									callback));
						return null;
					}
					// 这个是新的URL,没有callback，所以要塞进去，以后在task处理完以后可以一并取出
					else {
						mc = new ArrayList<SoftReference<BitmapCallback>>();
						mc.add(new SoftReference<BitmapCallback>(
								callback));
						mCallbacks.put(url, mc);
					}
				}

				// The pool is started before queueing; the task receives the disk cache and
				// mTaskCallback.
				poolManager.start();
				poolManager.addAsyncTask(new MyThreadPoolTask(url,
						mDiskCacke, mTaskCallback));
			}
			bitmap = null;
		}

		return bitmap;

	}

	// 任务管理的监听
	private BitmapCallback mTaskCallback = new BitmapCallback() {
		@Override
		public void onReady(String uuid, Bitmap bm) {
			ArrayList<SoftReference<BitmapCallback>> dd = null;
			mLog4j.info("task done callback url = " + uuid);
			// Pending callbacks are detached under the lock before caching, so requests arriving
			// after this point start a new load.
			synchronized (mCallbacks) {
				dd = mCallbacks.get(uuid);
				if (dd != null) {
					mCallbacks.remove(uuid);
				}
			}

			// A null bitmap leaves both caches unchanged, and the waiting callbacks still receive
			// null.
			if (bm != null) {
				synchronized (mDiskCacke) {
					if (!mDiskCacke.containsKey(uuid)) {
						mLog4j.info("put bitmap to SD url = " + uuid);
						mDiskCacke.put(uuid, bm);
					}
				}
				synchronized (mMemoryCache) {
					// 辅助判断 因为getBitmap可能在主线程里
					Bitmap tmpBitmap = mMemoryCache.get(uuid);
					// Rechecked under the lock; a cached bitmap for the key that is not recycled
					// is not replaced.
					if (tmpBitmap == null || tmpBitmap.isRecycled()) {
						mMemoryCache.put(uuid, bm);
					}
				}
			}

			if (dd != null) {
				for (int i = 0; i < dd.size(); i++) {
					// Cleared soft references are skipped, and live callbacks run on the thread
					// that invoked onReady.
					SoftReference<BitmapCallback> dc = dd.get(i);
					BitmapCallback cal = dc.get();
					if (cal != null) {
						cal.onReady(uuid, bm);
					}
				}
			}

		}
	};

}
