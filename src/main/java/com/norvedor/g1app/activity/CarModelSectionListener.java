/*
 * Jumps the car list to the chosen side-bar letter. The letter's first character is looked up in
 * carAdapter; -1 leaves the list where it is.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.widget.LetterChangeListener;

/**
 * 首字母侧边栏点击监听器，点击首字母后跳转到对应品牌的位置。
 */
class CarModelSectionListener implements LetterChangeListener {

    final ActCarModel model;

    CarModelSectionListener(ActCarModel model) {
        this.model = model;
    }

    @Override
    public void onLetterSelected(String s) {
        int position = model.carAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            model.carListView.setSelection(position);
        }
    }
}
