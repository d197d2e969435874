package com.norvedor.g1app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment bar: the send button looks active only while the comment holds text. It stays
 * clickable, so an empty send still gets the "请输入文字！" toast.
 */
class CommentTextWatcher implements TextWatcher {

	final FrgActMain activity;

	CommentTextWatcher(FrgActMain main) {
		activity = main;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so text of only spaces keeps the button dim; 1f is active and 0.5f dimmed.
		activity.commentSendButton.setAlpha(s.toString().trim().length() > 0 ? 1f : 0.5f);
	}

}
