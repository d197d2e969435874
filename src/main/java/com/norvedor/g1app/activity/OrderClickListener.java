/*
 * Handles order detail clicks: the title-left button closes the screen, and the pay button calls
 * the activity's pay.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class OrderClickListener implements View.OnClickListener {
    final ActOrderDetail orderDetailActivity;

    OrderClickListener(ActOrderDetail detail) {
        this.orderDetailActivity = detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                this.orderDetailActivity.finish();
                return;
            case R.id.btn_pay_sure:
                this.orderDetailActivity.pay();
                return;
            default:
                return;
        }
    }
}
