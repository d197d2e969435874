/*
 * Follows a third-party authorization for the login screen. The loading dialog is shown at the
 * start and closed on cancel or error, and an error also shows a short toast. On completion the
 * returned bundle goes to fetchPlatformInfo, and the dialog is left open for that step.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.norvedor.g1app.basefunc.LogUtil;

class ShareAuthListener implements SocializeListeners.UMAuthListener{
	final ActLogin login;
	
	ShareAuthListener(ActLogin context){
		this.login = context;
	}
	@Override  
	public void onCancel(SHARE_MEDIA media) {
		login.loadingDialog.dismiss();
	}

	@Override
	public void onComplete(final Bundle bundle,final SHARE_MEDIA media) {
		// bundle.toString() assumes the platform delivered a non-null bundle.
		LogUtil.information(login.logTag, "Bundle.........:"+bundle.toString());
		
		login.fetchPlatformInfo(media, bundle);
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA media) {
		login.loadingDialog.dismiss();
		
		Toast.makeText(login, "授权错误..." + e.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
		login.loadingDialog.show();
	}
	
}
