/*
 * A lazily created singleton that owns the emoticon name list shown on the panel. It converts a
 * name to the character it encodes and finds the first listed emoticon inside text.
 */
package com.norvedor.g1app.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情名与表情文字的转换. 表情名是表情字符码点的十六进制(如 "1f604"),
 * 图片是名为 emoji_&lt;表情名&gt; 的 drawable
 */
public class EmoticonParser {
    private static EmoticonParser instance;

    private static final String[] NAMES = {"1f604", "1f603", "1f600", "1f60a", "1f609", "1f60d",
            "1f618", "1f61a", "1f61c", "1f61d", "1f633", "1f601", "1f614", "1f60c", "1f612",
            "1f61e", "1f623", "1f622", "1f602", "1f62d"};

    /**
     * A mutable copy of NAMES. getNames hands out this same list, which EmoticonView and
     * EmoticonAdapter both index by position.
     */
    private final List<String> names = new ArrayList<String>(Arrays.asList(NAMES));

    private EmoticonParser() {
    }

    public static synchronized EmoticonParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonParser();
        }
        return instance;
    }

    /**
     * 面板上依次显示的表情名
     */
    public List<String> getNames() {
        return names;
    }

    /**
     * @param name 表情名, 如 "1f604"
     * @return 表情文字, 如 "😄"
     */
    public String getEmojiText(String name) {
        // Parses the name as base 16 and builds the character; every listed value is above FFFF,
        // so each becomes a two-char surrogate pair.
        return new String(Character.toChars(Integer.parseInt(name, 16)));
    }

    /**
     * @return 文字中第一个表情的名字, 没有表情时为 ""
     */
    public String getEmojiName(String text) {
        // Steps by code point, so a surrogate pair is read as one value. toHexString gives
        // lowercase with no leading zeros, the same form as the list entries.
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            String name = Integer.toHexString(text.codePointAt(i));
            if (names.contains(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * 文字中是否含有表情
     */
    public boolean hasEmoticon(String text) {
        // The null check comes first because getEmojiName calls text.length().
        return text != null && !getEmojiName(text).equals("");
    }
}
