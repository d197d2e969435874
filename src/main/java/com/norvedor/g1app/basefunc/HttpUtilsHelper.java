/*
 * Lazily builds one shared xUtils HttpUtils client with UTF-8 text, eight request threads, two
 * retries, a 10 s connect timeout and a 15 s socket timeout.
 */
package com.norvedor.g1app.basefunc;

import com.lidroid.xutils.HttpUtils;

public class HttpUtilsHelper {
	
	private static HttpUtilsHelper instance;
	
	static HttpUtils httpUtils;

	private HttpUtilsHelper() {
		httpUtils = new HttpUtils("utf-8");
		httpUtils.configRequestThreadPoolSize(8);
		httpUtils.configRequestRetryCount(2);
		httpUtils.configResponseTextCharset("utf-8");
		httpUtils.configTimeout(10000);
		httpUtils.configSoTimeout(15000);
	}

	public static HttpUtilsHelper getInstance() {
		if (instance == null) {
			instance = new HttpUtilsHelper();
		}
		return instance;
	}
	
	/**
	 * Returns null until getInstance() has run once.
	 */
	public static HttpUtils getHttpUtils(){
		return httpUtils;
	}

}
