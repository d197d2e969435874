/*
 * Dialog callback whose right-button choice runs the storage item's onClearClick, while onLeft and
 * onSure do nothing.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.DialogCallback;

class StorageItemStateListener implements DialogCallback {
	
	final FrgStorageItem storageItem;
	
	StorageItemStateListener(FrgStorageItem storageItem) {
		this.storageItem = storageItem;
	}
	
	@Override
	public void onLeft() {
		
	}
	
	@Override
	public void onSure() {
		
	}
	
	@Override
	public void onRight() {
		storageItem.onClearClick();
	}
	
}
