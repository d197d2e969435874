/*
 * Orders the follow list by sort initial through PinyinComparator.compareLetters, so it matches
 * the car list order, with "#" last.
 */
package com.norvedor.g1app.widget;

import com.norvedor.g1app.data.DataAttention;

import java.util.Comparator;

/**
 * 关注列表按首字母排序, "#" 排在最后
 */
public class PinyinComparator2 implements Comparator<DataAttention> {

    @Override
    public int compare(DataAttention o1, DataAttention o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
