package com.norvedor.g1app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment bar of ActBlogDetails: the send button looks active only while the comment holds text.
 * It stays clickable; BlogDetailsSendClick ignores an empty send.
 */
class CommentTextWatcher implements TextWatcher {

	final ActBlogDetails blogDetails;

	CommentTextWatcher(ActBlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes whitespace-only text count as empty. The button is drawn at half alpha
		// then.
		blogDetails.commentSendButton.setAlpha(s.toString().trim().length() > 0 ? 1f : 0.5f);
	}

}
