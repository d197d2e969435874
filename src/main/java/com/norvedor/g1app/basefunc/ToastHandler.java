/*
 * Handler that cancels a ToastUtil's toast when it receives CANCLE_TOAST; ToastUtil posts that
 * message with a delay after each show.
 */
package com.norvedor.g1app.basefunc;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ToastHandler extends Handler {
	/**
	 * A weak reference, so a pending message does not keep the ToastUtil reachable; if it has
	 * already been collected, the message is ignored.
	 */
	private WeakReference<ToastUtil> ref;

	public ToastHandler(ToastUtil util) {
		ref = new WeakReference<ToastUtil>(util);
	}

	public static final int CANCLE_TOAST = 21;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ToastUtil util = ref.get();
		if (util != null) {
			switch (msg.what) {
			case CANCLE_TOAST:
				util.cancel();
				break;

			default:
				break;
			}
		}
	}
}
