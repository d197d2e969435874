/*
 * Builds a dialog with the given theme, its content inflated from the layout resource id, and
 * makes it non-cancelable so back presses and outside touches leave it open.
 */
package com.norvedor.g1app.func;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.norvedor.g1app.basefunc.Log4jUtil;

import org.apache.log4j.Logger;

/*提示dialog*/
public class FunLoadingDialog extends Dialog {
	
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

	public FunLoadingDialog(Activity pActivity, int pTheme, int pRsid,
			final Handler pHandler) {
		super(pActivity, pTheme);
		View loadView = pActivity.getLayoutInflater().inflate(pRsid, null);
		setContentView(loadView);
		setCancelable(false);
	}

}
