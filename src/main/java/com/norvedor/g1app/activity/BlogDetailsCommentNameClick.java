/*
 * Forwards the bound comment to openCommentAuthor when a commenter's name is clicked, the same
 * action the comment body click takes.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.data.DataComment;

//评论者
class BlogDetailsCommentNameClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentNameClick(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.openCommentAuthor(comment);
	}
}
