/*
 * One car model row: its name and the initial PinyinComparator sorts by; only the initial can be
 * read back.
 */
package com.norvedor.g1app.widget;

/**
 * 车型列表一项: 名称和排序用的首字母 ("#" 为非字母)
 */
public class CarItem {
    private String name;
    private String sortLetters;

    /** 设置名称 */
    public void a(String name) {
        this.name = name;
    }

    /** 设置首字母 */
    public void b(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
