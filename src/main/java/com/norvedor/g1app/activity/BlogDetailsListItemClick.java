/*
 * Opens the image viewer over the given list, starting at the clicked view's id minus one, so a
 * view with id 1 starts at the first item.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import java.util.List;

class BlogDetailsListItemClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final List commentList;
	
	BlogDetailsListItemClick(ActBlogDetails blogDetails, List commentList){
		this.blogDetails = blogDetails;
		this.commentList = commentList;
	}
	
	@Override
	public void onClick(View v) {
		blogDetails.prepareImageViewer(commentList, v.getId() -1);
	}
	
}
