/*
 * Click handler for the storage screen: the title's left button finishes the host activity, and
 * the look-space button opens the clear dialog.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.R;

class StorageItemClickListener implements View.OnClickListener {
	
	final FrgStorageItem storageItem;
	
	StorageItemClickListener(FrgStorageItem storageItem) {
		this.storageItem = storageItem;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.r_ib_title_left:
				storageItem.getActivity().finish();
				break;
			case R.id.btn_appstore_lookspace:
				storageItem.showClearDialog();
				break;
		}
	}
	
}
