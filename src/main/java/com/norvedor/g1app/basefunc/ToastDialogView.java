/*
 * Shows a message in a centred dialog with no title that closes itself three seconds after each
 * show. show opens the dialog if needed and schedules a DismissTask on a Timer created when first
 * needed. dismiss closes the dialog, then cancels and drops that Timer, so the next show creates a
 * new one. The dialog and its message view are built once, in the constructor.
 */
package com.norvedor.g1app.basefunc;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvedor.g1app.R;

import java.util.Timer;

public class ToastDialogView 
{
	private final Activity activity;
	private TextView messageView;
	private Timer timer;
	private Dialog dialog;
	
	private final int delayMillis = 3000;
	
	public ToastDialogView(Activity activity)
	{
		this.activity = activity;
		initDialog();
	}
	
	private void initDialog() 
	{
		if(dialog == null)
		{
			dialog = new Dialog(activity, R.style.dialog_no_title);
		    dialog.getWindow().setWindowAnimations(R.style.anim_screen_center);  //添加动画
		    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_toast, null);
		    messageView = (TextView) view.findViewById(R.id.tv_dialog_toast);
			dialog.setContentView(view);
		}
		applyWindowAttrs();
	}
	
	public void applyWindowAttrs() {
		try {
			Window dialogWindow = dialog.getWindow();  
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    lp.gravity = Gravity.CENTER;  
		    // The flags are assigned outright, replacing whatever flags the window had; a
		    // dimAmount of 0.01 leaves the screen behind almost undimmed.
		    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		    lp.alpha = 1.0f;
		    lp.dimAmount = 0.01f;
		    dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			LogUtil.error2("UpdateDialogView", "setWinAttributes" + e);
		}
	}
	
	public void showMessageRes(int messageRes)
	{
		try {
			// Any failure here, such as an unknown resource id, is swallowed, and then nothing is
			// shown.
			messageView.setText(activity.getResources().getString(messageRes));
			show();
		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void showMessage(String str)
	{
		messageView.setText(str);
		show();
	}
    
    //设置窗口显示
	public void show() 
	{
		try {
			if(dialog != null && !dialog.isShowing())
			{
				dialog.show();
			}
			// Each show adds one more task to the same Timer, so two quick shows schedule two
			// dismissals; the first to fire closes the dialog and cancels the Timer, which drops
			// the other.
			if(timer == null)
			{
				timer = new Timer();
			}
			// 一段时间自动消失
			timer.schedule(new DismissTask(this), delayMillis);
		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void dismiss()
	{
		try {
			// DismissTask calls this from the Timer's thread, not the UI thread. Any failure is
			// swallowed, including the NullPointerException when the Timer is already null on a
			// second call.
			dialog.dismiss();
			timer.cancel();
	        timer = null;
		} catch (Exception e) {
			// do nothing
		}
	}
}
