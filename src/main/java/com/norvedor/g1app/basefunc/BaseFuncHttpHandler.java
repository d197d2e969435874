/*
 * Shows and hides a non-cancelable loading dialog in response to messages: what 101 shows it, 103
 * and 104 hide it, and other codes are ignored. Messages are handled on the looper of the thread
 * that built the handler, so the dialog is only touched from that thread.
 */
package com.norvedor.g1app.basefunc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

import org.apache.log4j.Logger;

public class BaseFuncHttpHandler extends Handler {
	private Dialog mDialog;
	private TextView mLoadName;
	private Context mContext;
	private Logger mLog4j = Log4jUtil.getLogger(this.getClass().getSimpleName());

	public BaseFuncHttpHandler(Context pContext) {
		mContext = pContext;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 104:
			hideDialog();
			break;
		case 103:
			hideDialog();
			
			break;
		case 101:
			showDialog(mContext);
			break;
		}
	}

	private void hideDialog() {
		mLog4j.info("hideDialog");
		try {
			if (mDialog != null) {
				mDialog.dismiss();
				// Clearing both references makes the next show build a fresh dialog and makes
				// setmessage do nothing until then.
				mDialog = null;
				mLoadName = null;
			}
		} catch (Exception e) {

		}
	}
	
	private void setmessage(String msg){
		if(mDialog!=null&&mLoadName!=null){
			mLoadName.setText(msg);
		}
		
	}

	private void showDialog(Context pContext) {
		try {
			// Hiding first keeps at most one dialog alive, and each show inflates a new layout.
			this.hideDialog();
			if (this.mDialog == null) {
				this.mDialog = new Dialog(pContext, R.style.dialog_no_title);
				View view = LayoutInflater.from(pContext).inflate(R.layout.dialog_loading, null);
				mLoadName = (TextView) view.findViewById(R.id.tv_load_name);
				mDialog.setCancelable(false);
				mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Although cancelable is off, the back key still dismisses the dialog;
						// returning false lets the key event continue.
						if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击的是返回键
							dialog.dismiss();
						}
						return false;
					}
				});
				this.mDialog.setContentView(view);
				this.mDialog.show();
			} else {
				this.mDialog.show();
			}
		} catch (Exception e) {

		}
	}
}
