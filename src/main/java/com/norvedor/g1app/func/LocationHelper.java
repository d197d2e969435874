/*
 * Starts a Baidu location client during construction and asks it for a fix; results go to
 * LocationReceiver, which passes them to the callback and stops the client.
 */
package com.norvedor.g1app.func;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	final String logTag = this.getClass().getSimpleName();
	private Context context;
	/**
	 * Field initializers run before the constructor body, so the listener already exists when it
	 * is registered below.
	 */
	public LocationReceiver locationListener = new LocationReceiver(this);
	LocationClient client;
	/**
	 * Read by LocationReceiver, which calls it once for each location it receives.
	 */
	LocationCallback callback;

	public LocationHelper(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;
		client = new LocationClient(context); // 声明LocationClient类
		client.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		client.setLocOption(option);
		client.start();
		client.requestLocation();
	}
}
