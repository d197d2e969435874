/*
 * Abstract callback contract: subclasses parse a response stream into T, then receive success,
 * failure or network-error notifications.
 */
package com.norvedor.g1app.basefunc;

import java.io.InputStream;

/**
 * 网络请求结果的统一处理：解析结果，并回调成功、失败或网络错误。
 *
 * @param <T> 解析后的结果类型
 */

public abstract class TaskHandler<T> {
	
	public abstract T parseResult(InputStream inputStream);
	public abstract void onSuccess(T result);
	public abstract void onFail();
	public abstract void onNetError();
}
