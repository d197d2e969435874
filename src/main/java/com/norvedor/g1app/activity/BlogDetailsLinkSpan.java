/*
 * Clickable span for link text that does nothing on click. It is drawn in bb_black without an
 * underline, matching the content text color.
 */
package com.norvedor.g1app.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norvedor.g1app.R;

class BlogDetailsLinkSpan extends ClickableSpan {
	final ActBlogDetails blogDetails;

	BlogDetailsLinkSpan(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(blogDetails.context.getResources().getColor(R.color.bb_black));//内容字体颜色
		ds.setUnderlineText(false); // 去掉下划线
	}
}
