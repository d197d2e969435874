/*
 * Input filter for ActUserInfos text fields that rejects inserted text containing any character in
 * the emoji pattern, showing a toast.
 */
package com.norvedor.g1app.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EmojiInputFilter2 implements InputFilter {
    Pattern emojiPattern;
    final ActUserInfos infos;

    EmojiInputFilter2(ActUserInfos actUserInfos) {
        this.infos = actUserInfos;
        // The ranges cover surrogate pairs and the U+2600 to U+27FF symbol block.
        this.emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[☀-⟿]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // The whole inserted source is searched; an empty string drops all of it, while null keeps
        // the input unchanged.
        if (this.emojiPattern.matcher(charSequence).find()) {
            this.infos.toaster.show("不支持表情输入！");
            return "";
        }
        return null;
    }
}
