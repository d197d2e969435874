package com.norvedor.g1app.basefunc.cacheimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvedor.g1app.basefunc.Log4jUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Bitmaps kept as files in one folder, one file per key (the MD5 of the key as its name). The
 * total size is held under maxByteSize by deleting the least recently used files first.
 */
public class DiskLruCache {
	private static Logger mLog4j = Log4jUtil.getLogger("DiskLruCache");
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private static final int COMPRESS_QUALITY = 70;

	private final File cacheDir;
	private final long maxByteSize;
	private long cacheByteSize = 0;
	/**
	 * File path to file size, in access order.
	 */
	private final Map<String, Long> entries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxByteSize) {
		this.cacheDir = cacheDir;
		this.maxByteSize = maxByteSize;
	}

	/**
	 * Opens the cache in cacheDir, creating the folder if needed.
	 */
	public static DiskLruCache openCache(File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return new DiskLruCache(cacheDir, maxByteSize);
	}

	/**
	 * Decoding options for cached and downloaded images: full 32-bit colour.
	 */
	public static BitmapFactory.Options getARGB() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	public synchronized void put(String key, Bitmap data) {
		if (key == null || data == null) {
			return;
		}
		String file = createFilePath(key);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (data.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
				out.flush();
				Long old = entries.put(file, new File(file).length());
				if (old != null) {
					cacheByteSize -= old;
				}
				cacheByteSize += new File(file).length();
				flushCache();
			}
		} catch (Exception e) {
			mLog4j.info("put " + key + " : " + e.toString());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The cached bitmap for key, or null. A file left by an earlier run is taken into the cache.
	 */
	public synchronized Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		String file = createFilePath(key);
		if (!entries.containsKey(file)) {
			if (!new File(file).exists()) {
				return null;
			}
			long size = new File(file).length();
			entries.put(file, size);
			cacheByteSize += size;
		}
		return BitmapFactory.decodeFile(file, getARGB());
	}

	public synchronized boolean containsKey(String key) {
		if (key == null) {
			return false;
		}
		String file = createFilePath(key);
		if (entries.containsKey(file)) {
			return true;
		}
		if (new File(file).exists()) {
			long size = new File(file).length();
			entries.put(file, size);
			cacheByteSize += size;
			return true;
		}
		return false;
	}

	/**
	 * Deletes the least recently used files until the total fits.
	 */
	private void flushCache() {
		Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
		while (cacheByteSize > maxByteSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(eldest.getKey()).delete();
			cacheByteSize -= eldest.getValue();
			it.remove();
		}
	}

	private String createFilePath(String key) {
		return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + md5(key);
	}

	private static String md5(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}
}
