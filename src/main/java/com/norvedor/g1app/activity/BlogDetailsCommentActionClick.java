/*
 * Holds one comment, bound at construction, so each clicked view passes its own comment to
 * openCoverAuthor on the blog details screen.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.data.DataComment;

class BlogDetailsCommentActionClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentActionClick(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.openCoverAuthor(comment);
	}
}
