/*
 * Wraps an Android Dialog built from the dialog_upgrade layout, which has a title, a message and
 * either a cancel/confirm pair or a single confirm button. The constructor inflates the layout and
 * binds every view, so all setters work right after construction, before or after show. Each time
 * the dialog appears, showAnim is started on the content. Any exception thrown by show or dismiss
 * is caught and dropped.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class UpdateDialogView {

	private Activity mActivity;
	private Dialog dialog;
	private View contentView;
	/**
	 * Row resized by setHeight.
	 */
	private View view;
	private TextView title, messageTv, cancleTv, sureTv, onlySureTv;
	private Animation showAnim, hideAnim;
	private View.OnClickListener mOnClickListener;

	/**
	 * One listener serves all three buttons, so it must tell them apart by view id, as
	 * UpdateManager's listener does with R.id.tv_dialog_sure and R.id.tv_dialog_cancle.
	 */
	public void setOnClickListener(View.OnClickListener mOnClickListener) {
		this.cancleTv.setOnClickListener(mOnClickListener);
		this.sureTv.setOnClickListener(mOnClickListener);
		this.onlySureTv.setOnClickListener(mOnClickListener);
	}

	/**
	 * Takes an Activity because the Dialog attaches to that activity's window.
	 */
	public UpdateDialogView(Activity context) {
		this.mActivity = context;
		initView();
	}

	private void initView() {
		showAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_in);
		dialog = new Dialog(mActivity, R.style.dialog_no_title);
		// Inflated with a null parent, so the root's XML layout_ attributes are not applied until
		// setContentView attaches it.
		contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_upgrade, null);
		view = contentView.findViewById(R.id.rlyt_subset_loginout);
		title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		messageTv = (TextView) contentView.findViewById(R.id.tv_dialog_message);
		cancleTv = (TextView) contentView.findViewById(R.id.tv_dialog_cancle);
		sureTv = (TextView) contentView.findViewById(R.id.tv_dialog_sure);
		onlySureTv = (TextView) contentView.findViewById(R.id.tv_dialog_only_sure);
		dialog.setContentView(contentView);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// The same Animation instance is restarted on every show.
				contentView.startAnimation(showAnim);
			}

		});
		// By default an outside touch closes the dialog; setCanceledOnTouchOutside lets callers
		// change this.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Exactly one mode is visible. When true, only onlySureTv shows. When false, sureTv and
	 * cancleTv show and onlySureTv is gone.
	 */
	public void setOnlySure(boolean isOnlySure) {
		onlySureTv.setVisibility(isOnlySure ? View.VISIBLE : View.GONE);
		sureTv.setVisibility(isOnlySure ? View.GONE : View.VISIBLE);
		cancleTv.setVisibility(isOnlySure ? View.GONE : View.VISIBLE);
	}

	public void setHeight(int height) {
		// view is null if the layout lacks that id. The height is in pixels.
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}

	public void setCanceledOnTouchOutside(boolean isTouch) {
		dialog.setCanceledOnTouchOutside(isTouch);
	}

	public void setCancelable(boolean isTouch) {
		dialog.setCancelable(isTouch);
	}

	public void setTitle(String text) {
		title.setText(text);
	}
	
	/**
	 * setContentText and setMessage both write messageTv, so the later call wins.
	 */
	public void setContentText(String text) {
		messageTv.setText(text);
	}

	public void setSureTag(String tag) {
		// A null or empty tag leaves any earlier tag in place.
		if (sureTv != null && !TextUtils.isEmpty(tag)){
			sureTv.setTag(tag);
		}
	}

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	public void setLeft(String text) {
		cancleTv.setText(text);
	}

	public void setRight(String text) {
		sureTv.setText(text);
	}

	public void setOnlySureText(String text) {
		onlySureTv.setText(text);
	}

	public void show() {
		try {
			dialog.show();
		} catch (Exception e) {
			
		}
	}

	public void dismiss() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			
		}
	}

}
