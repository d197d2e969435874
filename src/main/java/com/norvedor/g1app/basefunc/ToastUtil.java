/*
 * Shows short toasts through one reused Toast and hides it two seconds after the latest show. Each
 * show replaces the text, removes any pending CANCLE_TOAST message and posts a new one, so rapid
 * calls keep the toast visible until two seconds after the last call.
 */
package com.norvedor.g1app.basefunc;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private Context context;
	private Toast toast;
	private ToastHandler handler;
	private final int duration = 2000;
	private final String tag = getClass().getSimpleName();

	public ToastUtil(Context context) {
		this.context = context;
		if (handler == null) {
			// The no-argument Handler binds to the Looper of the constructing thread, so this
			// object must be created on a thread that has one, usually the UI thread.
			handler = new ToastHandler(this);
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 *            提示语
	 */
	public void show(final String message) {
		if (context != null) {
			if (toast == null) {
				toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toast.setText(message);
				toast.show();
			}
		}
		if (handler.hasMessages(ToastHandler.CANCLE_TOAST)) {
			handler.removeMessages(ToastHandler.CANCLE_TOAST);
		}
		handler.sendEmptyMessageDelayed(ToastHandler.CANCLE_TOAST, duration);
	}

	/** 隐藏Toast */
	public void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

}
