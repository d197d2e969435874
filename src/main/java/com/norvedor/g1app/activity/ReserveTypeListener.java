/*
 * Stores the chosen reservation color on the reserve screen as a number from 1 to 4, one per radio
 * button, in the order white, black, blue, pink. An unmatched id leaves color as it was.
 */
package com.norvedor.g1app.activity;

import android.widget.RadioGroup;

import com.norvedor.g1app.R;

/**
 * @desc : 保存预约类型
 */
class ReserveTypeListener implements RadioGroup.OnCheckedChangeListener{

    final ActReserve reserve;

    ReserveTypeListener(ActReserve reserve){
        this.reserve = reserve;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_type_white:
                reserve.color = 1;
                break;
            case R.id.rb_type_black:
                reserve.color = 2;
                break;
            case R.id.rb_type_blue:
                reserve.color = 3;
                break;
            case R.id.rb_type_pink:
                reserve.color = 4;
                break;
        }
    }
}
