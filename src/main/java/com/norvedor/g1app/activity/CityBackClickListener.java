/*
 * Closes ActCity only when the clicked view is the title-bar left button r_ib_title_left; clicks
 * from any other view are ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * 城市选择页返回按钮点击监听器。
 */
class CityBackClickListener implements View.OnClickListener {

    final ActCity city;

    CityBackClickListener(ActCity city) {
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                // 返回按钮：关闭当前页。
                city.finish();
                break;

            default:
                break;
        }
    }
}
