/*
 * Reusable centred confirmation dialog with a title, a message, and either a single confirm button
 * or a left and right pair. The view is inflated once in the constructor; callers set the texts,
 * the button mode and a DialogCallback, then call show. Any button tap first dismisses the dialog
 * and then calls the matching callback method if a listener is set.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class UpgradeDialogView implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView onlySureButton;
	private TextView messageView;
	private View buttonLayout;
	private View rootView;
	private Dialog dialog;
	private DialogCallback listener = null;

	public UpgradeDialogView(Context ctx) {
		context = ctx;
		initDialog();
	}

	private void initDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog_no_title);
			dialog.getWindow().setWindowAnimations(R.style.anim_screen_center); // 添加动画

			rootView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);

			buttonLayout = rootView.findViewById(R.id.rlyt_subset_loginout);
			titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
			messageView = (TextView) rootView.findViewById(R.id.tv_dialog_message);
			rightButton = (TextView) rootView.findViewById(R.id.tv_dialog_right);
			leftButton = (TextView) rootView.findViewById(R.id.tv_dialog_left);
			onlySureButton = (TextView) rootView.findViewById(R.id.tv_dialog_only_sure);

			rightButton.setOnClickListener(this);
			leftButton.setOnClickListener(this);
			onlySureButton.setOnClickListener(this);

			dialog.setContentView(rootView);
		}
		applyWindowAttrs();
	}

	public void applyWindowAttrs() {
		try {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.CENTER;
			// The flags are assigned outright, replacing the window's existing ones, and a dim of
			// 0.01 barely darkens what is behind.
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			lp.alpha = 1.0f;
			lp.dimAmount = 0.01f; // 设置屏幕暗度
			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			LogUtil.error2("UpdateDialogView", "setWinAttributes" + e);
		}
	}

	public void setListener(DialogCallback listener) {
		this.listener = listener;
	}

	public void setTitle(String title) { // 设置提醒标题
		titleView.setText(title);
	}

	/**
	 * true shows only the confirm button; false hides it and shows the left and right buttons.
	 */
	public void setButtonMode(boolean isSure) {
		onlySureButton.setVisibility(isSure ? View.VISIBLE : View.GONE);
		leftButton.setVisibility(isSure ? View.GONE : View.VISIBLE);
		rightButton.setVisibility(isSure ? View.GONE : View.VISIBLE);
	}

	public void show() {
		try {
			// Calling show while the dialog is already showing does nothing, and any exception
			// from showing is swallowed.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	// 设置点击屏幕外是否消失
	public void setCancelableOnTouchOutside(boolean cancelable) {
		// true lets a touch outside close the dialog; closing it that way calls no DialogCallback
		// method.
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void dismiss() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Same effect as setMessage; both set the message view's text.
	 */
	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setLeftText(String message) {
		leftButton.setText(message);
	}

	public void setRightText(String message) {
		rightButton.setText(message);
	}

	public void setOnlySureText(String message) {
		onlySureButton.setText(message);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs, so a callback can show or reconfigure
		// it again; only the three button ids lead to a callback.
		dismiss();
		if (v.getId() == R.id.tv_dialog_left) {
			if (listener != null)
				listener.onLeft();
		} else if (v.getId() == R.id.tv_dialog_only_sure) {
			if (listener != null)
				listener.onSure();
		} else if (v.getId() == R.id.tv_dialog_right) {
			if (listener != null)
				listener.onRight();
		}
	}
}
