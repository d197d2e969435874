/*
 * Shows how many of 30 characters remain while signEdit of ActUserInfos is edited, e.g. 12
 * characters shows 18. onTextChanged stores the text in lastText, which afterTextChanged then
 * reads, so the two must run in that order.
 */
package com.norvedor.g1app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class WordCountTextWatcher implements TextWatcher {
    private CharSequence lastText;
    private int selectionEnd;
    private int selectionStart;
    final ActUserInfos infos;
    final TextView counterView;

    WordCountTextWatcher(ActUserInfos actUserInfos, TextView textView) {
        this.infos = actUserInfos;
        this.counterView = textView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.counterView.setText("" + (30 - editable.length()));
        this.selectionStart = this.infos.signEdit.getSelectionStart();
        this.selectionEnd = this.infos.signEdit.getSelectionEnd();
        int i;
        // Past 30 characters, the span from one before selectionStart to selectionEnd is deleted,
        // the field is reset to the result and the cursor is set to the old selectionEnd.
        if (this.lastText.length() > 30) {
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            i = this.selectionEnd;
            this.infos.signEdit.setText(editable);
            this.infos.signEdit.setSelection(i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.counterView.setText("" + (30 - charSequence.length()));
        this.lastText = charSequence;
    }
}
