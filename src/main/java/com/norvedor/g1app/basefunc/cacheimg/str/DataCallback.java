package com.norvedor.g1app.basefunc.cacheimg.str;

/**
 * 数据请求完成回调
 * 
 */
public interface DataCallback {

	/**
	 * 请求完成
	 * 
	 * @param code
	 *            请求状态码
	 * @param sceneVersion
	 *            场景版本號
	 */
	public void onReady(String code, String sceneVersion);
}
