/*
 * Runs the photo fragment's scale animation for messages whose what is 1. It holds the fragment
 * through a weak reference, so a queued message cannot keep the fragment alive.
 */
package com.norvedor.g1app.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PhotoHandler extends Handler {
	
	private WeakReference<FrgViewPhoto> photoRef;
	
	public PhotoHandler(FrgViewPhoto photo) {
		this.photoRef = new WeakReference<FrgViewPhoto>(photo);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FrgViewPhoto photo = photoRef.get();
		// If the fragment has already been collected, the message is dropped.
		if (photo != null) {
			switch (msg.what) {
			case 1:
				photo.animateScale((Float) msg.obj);
				break;
			}
		}
	}
	
}
