/*
 * Supplies the long-click, photo-tap and view-tap listeners to attach to a PhotoView, so one
 * object provides all three.
 */
package com.norvedor.g1app.basefunc;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public interface PhotoViewListeners
{
	public View.OnLongClickListener getLongClickListener();
	public PhotoViewAttacher.OnPhotoTapListener getPhotoTapListener();
	public PhotoViewAttacher.OnViewTapListener getViewTapListener();
	
}
