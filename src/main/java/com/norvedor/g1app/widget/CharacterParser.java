/*
 * A single shared instance, built at class load, that hands every conversion unchanged to
 * PinyinHelper.getPinyin.
 */
package com.norvedor.g1app.widget;

/**
 * 汉字转换为拼音, 用于按首字母排序
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一个词语转换为拼音
     */
    public String getSelling(String chs) {
        return PinyinHelper.getPinyin(chs);
    }
}
