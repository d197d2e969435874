/*
 * Lazily builds one shared xUtils HttpUtils set to UTF-8, eight request threads, two retries, and
 * 10 s connect and 15 s socket timeouts. getHttpUtils returns the static field the constructor
 * fills, so it is null until getAPPHttpUtils has run once.
 */
package com.norvedor.g1app.basefunc;

import com.lidroid.xutils.HttpUtils;

public class APPHttpUtils {
	private static APPHttpUtils apphu;
	static HttpUtils httpUtils;
	private APPHttpUtils(){
		httpUtils = new HttpUtils("utf-8");
		httpUtils.configRequestThreadPoolSize(8);	
		httpUtils.configRequestRetryCount(2);	
		httpUtils.configResponseTextCharset("utf-8");	
		httpUtils.configTimeout(10000);
		httpUtils.configSoTimeout(15000);
	}
	
	public static APPHttpUtils getAPPHttpUtils(){
		if(apphu == null){
			apphu = new APPHttpUtils();
		}
		return apphu;
	}
	
	public static HttpUtils getHttpUtils(){
		return httpUtils;
	}
	
	public static void close(){
		
	}
	
}
