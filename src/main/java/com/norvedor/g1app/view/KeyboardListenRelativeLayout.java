package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norvedor.g1app.func.ProgressListener;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes, seen as the layout getting
 * shorter or taller (the window resizes for the keyboard). The listener gets KEYBOARD_STATE_SHOW
 * or KEYBOARD_STATE_HIDE.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_INIT = -1;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	/**
	 * onProgress is used to carry the negative state codes.
	 */
	private ProgressListener onKeyboardStateChangedListener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardStateChangedListener(ProgressListener listener) {
		this.onKeyboardStateChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes (rotation) are not keyboard changes.
		if (oldh == 0 || w != oldw || onKeyboardStateChangedListener == null) {
			return;
		}
		// A shorter layout counts as the keyboard opening, a taller one as it closing; an equal
		// height sends nothing. Any such height change triggers it, not only the keyboard.
		if (h < oldh) {
			onKeyboardStateChangedListener.onProgress(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			onKeyboardStateChangedListener.onProgress(KEYBOARD_STATE_HIDE);
		}
	}
}
