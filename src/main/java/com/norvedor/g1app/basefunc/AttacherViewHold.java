/*
 * Adds PhotoView zoom handling to an ImageView and lets the user save its bitmap. A long press
 * opens a one-entry dialog; tapping the entry calls save, which writes the bitmap through
 * FunStaticUtils.cacheImageFileWithName and toasts the saved path or a failure notice.
 * setBitmapAndName replaces the bitmap and file name used by later saves, and setGone releases the
 * attacher.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.func.FunStaticUtils;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class AttacherViewHold {
	private Context mContext;
	private Bitmap mBitmap;
	private PhotoViewAttacher mAttacher;
	private Dialog mDialog;
	private String mImageName;

	public AttacherViewHold(Context pContext, ImageView pImageView, Bitmap pBitmap, String pImageName,
			OnPhotoTapListener pListener) {
		// When either the view or the bitmap is null, no attacher or long-press handling is set
		// up, and setGone then does nothing.
		if (pImageView != null && pBitmap != null) {
			mBitmap = pBitmap;
			mImageName = pImageName;
			this.mContext = pContext;
			mAttacher = new PhotoViewAttacher(pImageView);
			mAttacher.setOnPhotoTapListener(pListener);
			mAttacher.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showSaveDialog();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	/**
	 * setgone
	 */
	public void setGone() {
		// The attacher is not recreated after cleanup, so zoom handling stays off for this holder.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	/**
	 * setBitmapAndName
	 * 
	 * @param pBitmap
	 * @param pImageName
	 */
	public void setBitmapAndName(Bitmap pBitmap, String pImageName) {
		mBitmap = pBitmap;
		this.mImageName = pImageName;
	}

	/**
	 * showSaveDialog
	 */
	private void showSaveDialog() {
		// The dialog is built once and reused on later long presses. Its only content is the text
		// view, whose click runs save.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.dialog_no_title);
			TextView mSaveDialog = new TextView(mContext);
			int width = (int) mContext.getResources().getDimension(R.dimen.dialog_connect_width);
			mSaveDialog.setWidth(width);
			mSaveDialog.setBackgroundResource(R.drawable.selector_message_dialog_bg);
			// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
			// avoid scaling it a second time.
			mSaveDialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_small));
			mSaveDialog.setTextColor(Color.BLACK);
			mSaveDialog.setPadding(30, 10, 10, 10);
			mSaveDialog.setText("保存到手机");
			mSaveDialog.setGravity(Gravity.CENTER_VERTICAL);
			mSaveDialog.setTag("save");
			mSaveDialog.setOnClickListener(mOnClickListener);
			mDialog.setContentView(mSaveDialog);
		}
		mDialog.show();
	}

	/**
	 * save
	 */
	public void save() {
		try {
			if (mBitmap != null) {
				// An empty returned path counts as failure. The dialog is dismissed after either
				// toast, but an exception skips the dismissal and is swallowed.
				String mSavedPath = FunStaticUtils.cacheImageFileWithName(mBitmap, mImageName);
				if (TextUtils.isEmpty(mSavedPath)) {
					Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "保存到" + mSavedPath, Toast.LENGTH_SHORT).show();
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 保存对话框的点击监听
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		// Field initializers run before the constructor body, so this listener exists by the time
		// showSaveDialog attaches it.
		@Override
		public void onClick(View v) {
			save();
		}
	};
}
