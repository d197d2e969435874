/*
 * Reads the current Wi-Fi address and network name from WifiManager and formats the address as
 * dotted text.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {
	/**
	 * 将int类型的IP转换成String类型，将十进制的IP地址转换成用"."分割的字符串格式
	 */
	public static String intToIp(int i) {
		StringBuilder sb = new StringBuilder();
		// The lowest byte becomes the first part; for example, 0x04030201 gives 1.2.3.4. Masking
		// each shift with 0xFF keeps every part in 0 to 255, even when the sign bit is set.
		sb.append((i & 0xFF)).append(".");
		sb.append(((i >> 8) & 0xFF)).append(".");
		sb.append(((i >> 16) & 0xFF)).append(".");
		sb.append(((i >> 24) & 0xFF));
		return sb.toString();
	}

	public static String getIpAddress2(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	/**
	 * 获取wifi名称
	 */
	public static String getWifiSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.getWifiState();
		WifiInfo mCurrentWifiInfo = wifiManager.getConnectionInfo();
		return mCurrentWifiInfo != null ? mCurrentWifiInfo.getSSID() : null;
	}
}
