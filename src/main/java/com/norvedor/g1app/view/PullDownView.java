package com.norvedor.g1app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.norvedor.g1app.R;

/**
 * A notice bar that drops down from the top of the screen after a reservation succeeds and goes
 * back up by itself after a short time.
 */
public class PullDownView extends Dialog {

	private static final long SHOW_MS = 2000;

	private final Handler handler = new Handler();
	private final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			// The dialog may already be dismissed when the timer fires.
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public PullDownView(Context context) {
		super(context, R.style.dialog_no_title);
		setContentView(R.layout.view_pull_down);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.TOP);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.style.pull_down_anim);
			// The bar does not dim or block the screen below it.
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Touches outside the bar go to the window below it.
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}

	@Override
	public void show() {
		super.show();
		// A show() while already showing restarts the 2 s timer instead of adding a second one.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, SHOW_MS);
	}

}
