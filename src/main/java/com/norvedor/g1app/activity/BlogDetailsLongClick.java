/*
 * A long press calls showPopupMenu with 1 and contentView; returning false leaves the long press
 * unconsumed.
 */
package com.norvedor.g1app.activity;

import android.view.View;

//显示菜单
class BlogDetailsLongClick implements View.OnLongClickListener {
	final ActBlogDetails blogDetails;
	
	BlogDetailsLongClick(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}
	
	@Override
	public boolean onLongClick(View v) {
		blogDetails.showPopupMenu(1,blogDetails.contentView);
		return false;
	}
}
