/*
 * Binds one comment and sends it to openCoverAuthor when its view is clicked, the same action as
 * the comment action click.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.data.DataComment;

class BlogDetailsCommentOptionClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentOptionClick(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.openCoverAuthor(comment);
	}
}
