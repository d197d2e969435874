/*
 * Static helpers that report whether any network is active and format the Wi-Fi IPv4 address as
 * dotted text.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetWorkUtils {
	public static boolean checkEnable(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Any active network counts, Wi-Fi or mobile; no active network gives false.
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		// The lowest byte comes first because WifiInfo holds the address in little-endian order,
		// e.g. 0x0100A8C0 gives 192.168.0.1.
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		// The mask drops the sign bits that >> copies in, so a top byte of 0xC0 prints 192 rather
		// than -64.
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	public static String getLocalIpAddress(Context context) {
		String ip = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipInt = wifiInfo.getIpAddress();
			ip = int2ip(ipInt);
		} catch (Exception e) {

		}
		return ip;
	}

}
