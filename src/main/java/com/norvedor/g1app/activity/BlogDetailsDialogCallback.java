/*
 * Progress listener that reacts to one value only: -2 hides the comment input, and every other
 * value is ignored.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.func.ProgressListener;

class BlogDetailsDialogCallback implements ProgressListener {
	final ActBlogDetails blogDetails;
	
	BlogDetailsDialogCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}
	
	@Override
	public void onProgress(int pro) {
		switch (pro) {
		case -2:
			blogDetails.hideComment();
			break;
		default:
			break;
		}
	}
	
}
