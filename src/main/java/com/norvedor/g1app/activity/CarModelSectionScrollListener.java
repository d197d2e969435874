/*
 * On a side-bar letter, scrolls carListView to the matching section from carAdapter, or does
 * nothing when the lookup returns -1.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.widget.LetterChangeListener;

/**
 * 侧边栏首字母点击跳转监听器。
 */
class CarModelSectionScrollListener implements LetterChangeListener {

    final ActCarModel model;

    CarModelSectionScrollListener(ActCarModel model) {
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
