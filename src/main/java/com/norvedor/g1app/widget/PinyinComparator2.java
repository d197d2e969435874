package com.norvedor.g1app.widget;

import com.norvedor.g1app.data.DataAttention;

import java.util.Comparator;

/**
 * 关注列表按首字母排序, "#" 排在最后
 */
public class PinyinComparator2 implements Comparator<DataAttention> {

    @Override
    public int compare(DataAttention o1, DataAttention o2) {
        String letter1 = o1.getSortLetters();
        String letter2 = o2.getSortLetters();
        if (letter1.equals(letter2)) {
            return 0;
        } else if (letter1.equals("#")) {
            return 1;
        } else if (letter2.equals("#")) {
            return -1;
        } else {
            return letter1.compareTo(letter2);
        }
    }
}
