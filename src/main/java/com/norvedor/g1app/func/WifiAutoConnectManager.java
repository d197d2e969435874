package com.norvedor.g1app.func;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;

import java.util.List;

/**
 * Joins a Wi-Fi network by SSID and password: Wi-Fi is switched on if needed, a configuration for
 * the network replaces any stored one of the same SSID, and the network is enabled. The work runs
 * on its own thread because switching Wi-Fi on takes a while.
 */
public class WifiAutoConnectManager {
	private static final String TAG = "WifiAutoConnectManager";

	WifiManager wifiManager;

	/**
	 * How the network is secured.
	 */
	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	public WifiAutoConnectManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void connect(String ssid, String password, WifiCipherType type) {
		// Each call starts a new thread, so two calls can run at the same time.
		new Thread(new ConnectRunnable(ssid, password, type)).start();
	}

	/**
	 * The stored configuration for this SSID, or null. Configured SSIDs are stored quoted.
	 */
	private WifiConfiguration findExisting(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// SSIDs are stored in double quotes, so MyNet matches the stored value
				// "\"MyNet\"".
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	private WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			if (!TextUtils.isEmpty(password)) {
				// A quoted WEP key is read as ASCII text. With an empty password no key is set.
				config.wepKeys[0] = "\"" + password + "\"";
			}
			// Both open and shared-key authentication are allowed, and key slot 0 transmits.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == WifiCipherType.WIFICIPHER_WPA) {
			// The quotes make the key a passphrase rather than a hex key.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			// WIFICIPHER_INVALID ends up here, and run() logs it and stops.
			return null;
		}
		return config;
	}

	private class ConnectRunnable implements Runnable {
		private final String ssid;
		private final String password;
		private final WifiCipherType type;

		ConnectRunnable(String ssid, String password, WifiCipherType type) {
			this.ssid = ssid;
			this.password = password;
			this.type = type;
		}

		@Override
		public void run() {
			try {
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
				// Wait up to 10 s for Wi-Fi to come on; configuring before that fails.
				for (int i = 0; i < 100 && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED; i++) {
					Thread.sleep(100);
				}
				// Runs even when the wait ran out before Wi-Fi came on.
				WifiConfiguration config = createConfig(ssid, password, type);
				if (config == null) {
					LogUtil.info2(TAG, "connect: invalid cipher type");
					return;
				}
				WifiConfiguration existing = findExisting(ssid);
				if (existing != null) {
					// The stored entry is removed first, so the new password replaces it and no
					// second entry is added.
					wifiManager.removeNetwork(existing.networkId);
				}
				// addNetwork gives -1 when it fails. enableNetwork then returns false, which the
				// log line shows.
				int netId = wifiManager.addNetwork(config);
				// true disables the other configured networks so that the phone joins this one.
				boolean enabled = wifiManager.enableNetwork(netId, true);
				LogUtil.info2(TAG, "connect " + ssid + " netId:" + netId + " enabled:" + enabled);
				wifiManager.reconnect();
			} catch (Exception e) {
				LogUtil.error2(TAG, "connect: " + e.toString());
			}
		}
	}
}
