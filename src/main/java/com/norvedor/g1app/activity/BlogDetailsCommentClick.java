/*
 * Holds one comment and, on click, hands it to openCommentAuthor on the blog details screen, so
 * each view opens its own comment's author.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.data.DataComment;

//评论的点击事件
class BlogDetailsCommentClick implements View.OnClickListener {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentClick(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.openCommentAuthor(comment);
	}
}
