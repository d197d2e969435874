/*
 * Keeps one process-wide LruCache that maps string keys to string values.
 */
package com.norvedor.g1app.basefunc.cacheimg;

import android.util.LruCache;

public class DowStringData {
	
	static DowStringData dsd;
	private LruCache<String, String> lc;
	private DowStringData(int maxsize) {
		lc = new LruCache<String, String>(maxsize);
	}
	
	/**
	 * Only the first call's maxsize is used. Since sizeOf is not overridden, capacity counts
	 * entries rather than characters, and zero or a negative value becomes 1,048,576 entries.
	 */
	public static DowStringData getDowStringData(int maxsize){
		if (dsd == null) {
			if (maxsize <= 0) {
				maxsize = 1024 * 1024;
			}
			dsd = new DowStringData(maxsize);
		}
		
		return dsd;
		
	}
	
	public void addJsonLruCache(String key,String valeu){
		lc.put(key, valeu);
	}
	
	public String getJsonLruCache(String key){
		return lc.get(key);
	}

}
