/*
 * Records the chosen payment method on the pay screen: the first radio id sets payMethod to 0 and
 * the second sets it to 1, and any other id leaves it unchanged.
 */
package com.norvedor.g1app.activity;

import android.widget.RadioGroup;

import com.norvedor.g1app.R;

/**
 * @desc : 选择支付方式监听
 */
class PayMethodCheckListener implements RadioGroup.OnCheckedChangeListener{

    final ActPay pay;

    PayMethodCheckListener(ActPay pay){
        this.pay = pay;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId==R.id.rbtn_pop_ali){
            pay.payMethod = 0x00;
        }else if (checkedId==R.id.rbtn_pop_wenxin){
            pay.payMethod = 0x01;
        }
    }
}
