/*
 * Callback notified with an integer state when the soft keyboard changes.
 */
package com.norvedor.g1app.func;

/**
 * 软键盘弹出回调
 *
 */
public interface IOnKeyboardStateChangedListener {
	public void onKeyboardStateChanged(int state);
}
