/*
 * Closes ActCarModel on any click, without checking which view was clicked.
 */
package com.norvedor.g1app.activity;

import android.view.View;

/**
 * 车型选择页返回按钮点击监听器，关闭当前页。
 */
class CarModelBackClickListener implements View.OnClickListener {

    final ActCarModel model;

    CarModelBackClickListener(ActCarModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        model.finish();
    }
}
