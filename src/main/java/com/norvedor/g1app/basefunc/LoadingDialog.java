/*
 * Wraps an Android Dialog that shows the dialog_loading layout with a message TextView. Both
 * constructors build the whole view in initView, so every setter and show can be called right
 * after construction. The optional CarServiceClient and OnCancelCallback are read by
 * DialogCancelListener when the dialog is cancelled. The window starts centred, and before show it
 * can be moved to a top-centred offset, sized to a fixed 110dp square, or given a stacked vertical
 * text layout.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedor.g1app.R;

/**
 * 公用的提示框
 */
public class LoadingDialog {
	private final String TAG = this.getClass().getSimpleName();

	private Context context;
	private Dialog dialog;

	private LinearLayout layoutContainer;

	private TextView loadNameView;

	/**
	 * Package-visible so DialogCancelListener can invoke it; null means nobody is told about a
	 * cancel.
	 */
	OnCancelCallback cancelCallback;

	CarServiceClient loadCallback;

	public LoadingDialog(Context context) {
		this.context = context;
		initView();
	}

	public LoadingDialog(Context context, CarServiceClient loadCallback) {
		this.context = context;
		this.loadCallback = loadCallback;
		initView();
	}

	private void initView() {
		dialog = new Dialog(context, R.style.dialog_no_title);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		layoutContainer = (LinearLayout) view.findViewById(R.id.llyt_dialog);
		loadNameView = (TextView) view.findViewById(R.id.tv_load_name);

		// Touching outside never cancels, so only a back press or an explicit cancel reaches the
		// cancel listener.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.setContentView(view);
		setWinAttributes();

	}

	/**
	 * Called once from initView; any exception while changing the window is logged through LogUtil
	 * and not rethrown.
	 */
	public void setWinAttributes() {
		try {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.gravity = Gravity.CENTER;
			lp.flags = 514;
			lp.alpha = 1f;
			lp.dimAmount = 0.01f;
			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			LogUtil.error2(TAG, "setWinAttributes" + e);
		}
	}

	public void setMessageRes(int resId) {
		loadNameView.setText(resId);
	}

	public void setCancelCallback(OnCancelCallback callback) {
		this.cancelCallback = callback;
	}

	public void setMessage(String msg) {
		loadNameView.setText(msg);
	}

	/**
	 * Pins the window to the top centre. With TOP gravity, lp.y is the offset from the top edge,
	 * so x_y = 200 puts the dialog 200px down, while x is reset to 0.
	 */
	public void setWinAttributesAt(boolean isHorizontal, int height, int x_y) {
		try {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			lp.x = 0; // 新位置X坐标
			lp.y = x_y; // 新位置Y坐标
			lp.flags = 514;
			lp.alpha = 1f;
			lp.dimAmount = 0.01f;
			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			LogUtil.error2(TAG, "setWinAttributes" + e);
		}
	}

	public void setWinSize() {
		try {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// Makes the window a square 110dp wide and high, converted to pixels by DensityUtil.
			lp.height = DensityUtil.dip2px(context, 110); // 高度
			lp.width = DensityUtil.dip2px(context, 110); // 宽度
			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			LogUtil.error2(TAG, "setWinAttributes" + e);
		}
	}

	public void setVertical() {
		if (layoutContainer != null) {
			layoutContainer.setOrientation(LinearLayout.VERTICAL);

			// Requires the message view's parent to be a LinearLayout; otherwise this cast throws
			// ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadNameView.getLayoutParams();

			// Clears the left margin and centres the text horizontally for the stacked layout.
			params.leftMargin = 0;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			loadNameView.setLayoutParams(params);
		}
	}

	public void show() {
		try {
			// Exceptions from dialog.show are caught and dropped without logging, unlike the other
			// methods here.
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void show(String msg) {
		// The text is set before showing, so the dialog appears with the new message already in
		// place.
		setMessage(msg);
		show();
	}

	public void dismiss() {
		try {
			// The isShowing check means dismiss is only called on a dialog that is on screen.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			LogUtil.error2(TAG, e.toString());
		}
	}

	public boolean isShowing(){
		// No null check is needed because the constructors always create the dialog through
		// initView.
		return dialog.isShowing();
	}

}
