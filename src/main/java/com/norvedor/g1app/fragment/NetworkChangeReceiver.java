/*
 * On a connectivity-change broadcast, it tears down FrgCamera's pending request by dismissing the
 * loading popup and cancelling the command sender's timeout. If a network is available it reloads
 * the user session. If the fragment is not yet started, checkIsWifiAp reruns the check between a
 * direct Wi-Fi connection and a remote one. Other broadcast actions are ignored.
 */
package com.norvedor.g1app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.func.NetUtils;
import com.norvedor.g1app.func.UserUtils;

/**
 * 监听网络切换
 */
class NetworkChangeReceiver extends BroadcastReceiver {

	final FrgCamera camera;

	NetworkChangeReceiver(FrgCamera camera) {
		this.camera = camera;
	}
	/**
	 * 网络切换后重新检测
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (camera.loadingPopup != null) {
				camera.loadingPopup.dismiss();
			}
			if (camera.commandSender != null) {  //关闭服务
				camera.commandSender.cancelTimeout();
			}
			if (NetUtils.isNetworkAvailable(camera.getActivity())) {
				UserUtils.loadSession(camera.getActivity(), false);
			}
			if (!camera.isStarted) {
				LogUtil.info2("FrgCamera", "广播 开始检测网络直连或远程");
				camera.checkIsWifiAp();
			} else {
				LogUtil.info2("FrgCamera", "广播 不检测，等待onresume检测");
			}
		}

	}

}
