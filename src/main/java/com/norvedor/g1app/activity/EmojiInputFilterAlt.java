/*
 * Rejects any text insertion into an ActUserInfos field that contains a character in the emoji
 * pattern, and shows a toast.
 */
package com.norvedor.g1app.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EmojiInputFilterAlt implements InputFilter {
    Pattern emojiPattern;
    final ActUserInfos infos;

    EmojiInputFilterAlt(ActUserInfos actUserInfos) {
        this.infos = actUserInfos;
        // The pattern and flags are the same as in EmojiInputFilter2.
        this.emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[☀-⟿]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // A match anywhere in the inserted source drops the whole insertion by returning an empty
        // string; returning null lets the text through unchanged.
        if (this.emojiPattern.matcher(charSequence).find()) {
            this.infos.toaster.show("不支持表情输入！");
            return "";
        }
        return null;
    }
}
