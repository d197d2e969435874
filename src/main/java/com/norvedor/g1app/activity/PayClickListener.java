/*
 * Dispatches pay screen clicks by view id to finish, pay, open the payment list, dismiss the popup
 * or confirm the payment. Other ids are ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class PayClickListener implements View.OnClickListener {
    final ActPay payActivity;

    PayClickListener(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                this.payActivity.finish();
                return;
            case R.id.btn_pay_sure:
                this.payActivity.pay();
                return;
            case R.id.tv_pay_account:
                this.payActivity.openPayList();
                return;
            case R.id.ibtn_pop_pay_close:
                this.payActivity.dismissPopup();
                return;
            case R.id.btn_pop_pay_confire:
                this.payActivity.confirmPayment();
                return;
            default:
                return;
        }
    }
}
