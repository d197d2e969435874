package com.norvedor.g1app.widget;

import java.util.Comparator;

/**
 * 车型列表按首字母排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<CarItem> {

    @Override
    public int compare(CarItem o1, CarItem o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /** Initials in A–Z order, "#" last; PinyinComparator2 sorts the follow list the same way. */
    static int compareLetters(String letter1, String letter2) {
        // Two "#" compare equal; a null letter throws NullPointerException.
        if (letter1.equals(letter2)) {
            return 0;
        } else if (letter1.equals("#")) {
            return 1;
        } else if (letter2.equals("#")) {
            return -1;
        } else {
            // Plain char-value order of the two strings.
            return letter1.compareTo(letter2);
        }
    }
}
