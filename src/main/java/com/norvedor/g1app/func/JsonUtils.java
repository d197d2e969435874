/*
 * Wraps Gson so that a JSON string becomes an object of the given class, and logs and returns null
 * when parsing throws.
 */
package com.norvedor.g1app.func;

import com.google.gson.Gson;
import com.norvedor.g1app.basefunc.LogUtil;

public class JsonUtils {

	/**
	 * Json转对象，解析失败返回null
	 */
	public static <T> T fromJson2(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			LogUtil.error2("JsonUtils", "fromJson2 " + e.toString());
			return null;
		}
	}
}
