/*
 * Click handler for the gender screen. The left title button finishes the screen, and each of the
 * three gender rows calls selectGender.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class SexClickListener implements View.OnClickListener{

    final ActSex sexActivity;   //引用性别选择界面
    SexClickListener(ActSex input){
        sexActivity = input;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so one listener instance serves the back button and all the
        // gender rows.
        switch (v.getId()) {
            case R.id.r_ib_title_left:      //返回
                sexActivity.finish();
                break;
            case R.id.rlyt_gender_man:      //选择男
                sexActivity.selectGender("");
                break;
            case R.id.rlyt_gender_woman:    //选择女
                sexActivity.selectGender("");
                break;
            case R.id.rlyt_gender_serect:   //选择保密
                sexActivity.selectGender("");
                break;
            default:
                break;
        }
    }

}
