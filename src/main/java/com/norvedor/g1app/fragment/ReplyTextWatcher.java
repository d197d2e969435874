package com.norvedor.g1app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reply bar: the send button looks active only while the reply holds text. It stays clickable,
 * so an empty send still gets the "请输入文字！" toast.
 */
class ReplyTextWatcher implements TextWatcher {

	final FrgActMain activity;

	ReplyTextWatcher(FrgActMain main) {
		activity = main;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as empty and leaves the button at half alpha. It stays
		// clickable either way.
		activity.replySendButton.setAlpha(s.toString().trim().length() > 0 ? 1f : 0.5f);
	}

}
