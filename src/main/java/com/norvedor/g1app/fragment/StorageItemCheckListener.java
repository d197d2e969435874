/*
 * Timeout listener that dismisses the storage activity's loading dialog, but only when the
 * fragment is still attached and the dialog exists and is showing.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.TimeoutListener;

class StorageItemCheckListener implements TimeoutListener {
	
	final FrgStorageItem storageItem;
	
	StorageItemCheckListener(FrgStorageItem storageItem) {
		this.storageItem = storageItem;
	}

	@Override
	public void onTimeout() {
		// The host activity is cast to FrgActStorage, so this listener only works for fragments
		// hosted there.
		if (storageItem.getActivity() != null && ((FrgActStorage)storageItem.getActivity()).getLoadingView() != null && 
				((FrgActStorage)storageItem.getActivity()).getLoadingView().isShowing()) {
			((FrgActStorage)storageItem.getActivity()).getLoadingView().dismiss();
		}
	}
	
}
