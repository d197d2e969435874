package com.norvedor.g1app.func;

/**
 * Reports a progress or state value; KeyboardListenRelativeLayout reports -2 when the soft
 * keyboard closes.
 */
public interface ProgressListener {
	/**
	 * Not only a percentage: negative values signal states, such as -2.
	 */
	public void onProgress(int pro);
}
