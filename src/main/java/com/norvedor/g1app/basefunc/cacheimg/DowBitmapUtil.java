/*
 * Loads bitmaps by URL through two cache levels, a 4 MB in-memory LruCache in front of a 12 MB
 * DiskLruCache, held in one lazily created shared instance. getBitmap returns memory hits at once.
 * On a miss with a callback, it records the callback under the URL and queues a MyThreadPoolTask
 * only for the first pending request of that URL. When a task reports back, mTaskCallback takes
 * the pending callbacks for that URL, writes the bitmap to disk and memory if it is absent there,
 * and then notifies each callback still reachable. mMemoryCache, mCallbacks and mDiskCacke are
 * each locked on their own object, because requests and task results may arrive on different
 * threads.
 */
package com.norvedor.g1app.basefunc.cacheimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DowBitmapUtil {

	private Logger mLog4j = Log4jUtil.getLogger("DowBitmapUtil");
	private LruCache<String, Bitmap> mMemoryCache = null;
	private DiskLruCache mDiskCacke = null;
	/**
	 * The disk limit goes to DiskLruCache.openCache. The memory limit is the LruCache capacity,
	 * measured in the byte counts that sizeOf reports.
	 */
	private final static int DISK_MAX_SIZE = 12*1024*1024; // 12M
	private final static int MEM_MAX_SIZE = 4*1024*1024; // 4M

	/**
	 * The single shared instance keeps the Context passed to the first getDowBitmapUtil call.
	 */
	private static DowBitmapUtil dowbitmap;

	/**
	 * Passed to ThreadPoolManager as its second constructor argument.
	 */
	int runsizi = 3;

	private ThreadPoolManager poolManager;

	public static int getMEM_MAX_SIZE() {
		return MEM_MAX_SIZE;
	}

	public static int getDISK_MAX_SIZE() {
		return DISK_MAX_SIZE;
	}

	/**
	 * 分配一个线程池，初始化内存缓存和磁盘缓存
	 */

	private DowBitmapUtil(Context context) {
		this.mcontext = context;
		poolManager = new ThreadPoolManager(1, runsizi);
		mMemoryCache = new LruCache<String, Bitmap>(MEM_MAX_SIZE) {// 匿名内部类
			// Weighs each entry by its bitmap's byte count, so the capacity limits total pixel
			// memory; for example, a 100x100 ARGB_8888 bitmap counts 100*100*4 = 40,000 bytes.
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
				"GM1062_G1APP_DOW_CACHE_bitmap"), DISK_MAX_SIZE);

	}

	/**
	 * Creates the instance on the first call only; later calls ignore their context argument.
	 */
	public static DowBitmapUtil getDowBitmapUtil(Context context) {
		if (dowbitmap == null) {
			dowbitmap = new DowBitmapUtil(context);
		}
		return dowbitmap;
	}

	/**获得缓存路径
	 */
	public File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		// Uses the external app cache when external storage is mounted or is not removable,
		// otherwise the internal cache directory, and appends uniqueName to that path.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/**设置图片
	 */
	public void setImageBitmap(CustomView customView, String imageURL) {
		// Null, empty and the literal "null" are ignored and the view is left untouched. Otherwise
		// the view is tagged with the URL and given getBitmap's result, which is null on a memory
		// miss.
		if (imageURL != null && (!imageURL.equals("")) && (!imageURL.equals("null"))) {
			mLog4j.info(imageURL);
			customView.setUUID(imageURL);
			customView.setImageBitmap(getBitmap(imageURL,
					customView.getBitmapCallback()));
		}
	}

	Context mcontext;

	/**
	 * Pending requests map each URL to the callbacks waiting for it. A URL is present while a task
	 * for it is queued, and the entry is removed when that task reports to mTaskCallback. Soft
	 * references let waiting callbacks be collected before the load finishes.
	 */
	private HashMap<String, ArrayList<SoftReference<BitmapCallback>>> mCallbacks = new HashMap<String, ArrayList<SoftReference<BitmapCallback>>>();

	/**
	 * These hold the last key written to each cache and the last key notified; they are used only
	 * to log when the same key arrives twice in a row.
	 */
	String mMemoryCachekey = null;
	String mDiskCackekey = null;
	String calkey = null;

	/**获取缓存中的图片，没有则交给线程池加载
	 */
	public Bitmap getBitmap(String url, BitmapCallback callback) {
		Bitmap bitmap = null;

		// URLs that are null, empty or "null" return null without starting any task.
		if (url != null&& (!url.equals("")) && (!url.equals("null"))) {
			
			// 这里需要同步 因为getbitmap可能在主线程 
			synchronized (mMemoryCache) {
				bitmap = mMemoryCache.get(url);
				if (bitmap != null && !bitmap.isRecycled()) {
					mLog4j.info("get bitmap from mem: url = " + url);
					return bitmap;
				}
			}
			// Without a callback, a miss returns null and starts no load.
			if (callback != null) {
				// 这里需要同步 因为getbitmap可能在主线程
				synchronized (mCallbacks) {
					ArrayList<SoftReference<BitmapCallback>> mc = mCallbacks
							.get(url);
					// An existing list means a task for this URL is already queued, so this caller
					// joins it and no second task is started.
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
						mc.add(new SoftReference<BitmapCallback>(callback));
						mCallbacks.put(url, mc);
					}
				}

				// The pool is started before each task is queued; the task is handed the disk
				// cache and mTaskCallback.
				poolManager.start();
				poolManager.addAsyncTask(new MyThreadPoolTask(url, mDiskCacke,
						 mTaskCallback));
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
			// The pending list is detached under the lock before caching. A later getBitmap for
			// this URL therefore queues a fresh task instead of joining a list that will not be
			// notified again.
			synchronized (mCallbacks) {
				dd = mCallbacks.get(uuid);
				if (dd != null) {
					mLog4j.info("remove bitmap to  url = " + uuid);
					mCallbacks.remove(uuid);
				}
			}

			// A null bitmap skips both caches, but the waiting callbacks are still called with
			// null.
			if (bm != null) {
				synchronized (mDiskCacke) {
					if (!mDiskCacke.containsKey(uuid)) {
						// 同一个key连续到达时只记录日志，照常存储
						if (mDiskCackekey == null) {
							mDiskCackekey = uuid;
						}else{
							if (uuid.equals(mDiskCackekey)) {
								mLog4j.info("get bitmap 相等 url= " + uuid);
								mLog4j.info("get bitmap 相等 mykey= " + mDiskCackekey);
							}
						}
						mDiskCackekey = uuid;
						mLog4j.info("put bitmap to SD url = " + uuid);
						mDiskCacke.put(uuid, bm);
					}
				}
				synchronized (mMemoryCache) {
					// 辅助判断 因为getBitmap可能在主线程里
					Bitmap tmpBitmap = mMemoryCache.get(uuid);
					// Rechecked under the lock because another path may have cached this key in
					// the meantime; an existing bitmap that is not recycled is kept.
					if (tmpBitmap == null || tmpBitmap.isRecycled()) {
						// 同上，同一个key连续到达时只记录日志
						if (mMemoryCachekey == null) {
							mMemoryCachekey = uuid;
						}else{
							if (uuid.equals(mMemoryCachekey)) {
								mLog4j.info("get bitmap 相等 url= " + uuid);
								mLog4j.info("get bitmap 相等 mykey= " + mMemoryCachekey);
							}
						}
						mMemoryCachekey = uuid;
						mLog4j.info("put bitmap to cache url = " + uuid);
						mMemoryCache.put(uuid, bm);
					}
				}
			}else {
				mLog4j.info("get bitmap =null " + uuid);
			}

			if (dd != null) {
				for (int i = 0; i < dd.size(); i++) {
					// Callbacks whose soft reference has been cleared are skipped. The rest run on
					// the thread that invoked onReady, outside the mCallbacks lock.
					SoftReference<BitmapCallback> dc = dd.get(i);
					BitmapCallback cal = dc.get();
					if (cal != null) {
						// 同一个key连续到达时只记录日志，照常回调
						if (calkey == null) {
							calkey = uuid;
						}else{
							if (uuid.equals(calkey)) {
								mLog4j.info("get bitmap 相等 url= " + uuid);
								mLog4j.info("get bitmap 相等 mykey= " + calkey);
							}
						}
						calkey = uuid;
						mLog4j.info("onReady bitmap to  url = " + uuid);
						cal.onReady(uuid, bm);
					}
				}
			}

		}
	};

}
