/*
 * Makes a commenter's name inside comment text clickable. A click forwards the bound comment to
 * openCommentAuthor, and the text is drawn in bb_blue without an underline.
 */
package com.norvedor.g1app.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataComment;

class BlogDetailsCommentNameSpan extends ClickableSpan {
	final ActBlogDetails blogDetails;
	final DataComment comment;

	BlogDetailsCommentNameSpan(ActBlogDetails blogDetails, DataComment comment) {
		this.blogDetails = blogDetails;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		blogDetails.openCommentAuthor(comment);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass sets the default link color and underline first; the two calls below then
		// override both.
		super.updateDrawState(ds);
		ds.setColor(blogDetails.context.getResources().getColor(R.color.bb_blue));//内容字体颜色
		ds.setUnderlineText(false); // 去掉下划线
	}
}
