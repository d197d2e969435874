/*
 * Holds one comment and passes both the clicked view and that comment to handleCommentClick on the
 * blog details screen.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.data.DataComment;

class BlogDetailsCommentMenuClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentMenuClick(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.handleCommentClick(v, comment);
	}
}
