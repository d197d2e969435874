/*
 * Input filter for the settings screen that rejects any typed or pasted text containing a
 * character matched by its pattern, and shows a toast when it does.
 */
package com.norvedor.g1app.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情输入过滤器
 */
class EmojiInputFilter implements InputFilter {

    final ActSysManger manager;     //引用设置管理界面
    Pattern emojiPattern;
    EmojiInputFilter(ActSysManger input){
        manager = input;
        // The pattern is compiled once per filter, not on every keystroke.
        emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[☀-⟿]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        Matcher emojiMatcher = emojiPattern.matcher(source);
        // find scans the whole source, not only start to end, and a single match rejects the
        // entire insertion by returning an empty string.
        if (emojiMatcher.find()) {
            Toast.makeText(manager.context, "不支持表情输入！", Toast.LENGTH_SHORT).show();
            return "";
        }
        // Returning null tells the framework to accept the source unchanged.
        return  null;
    }

};
