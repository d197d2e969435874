/*
 * Finishes the pay list screen when the title bar's left button is clicked; other view ids are
 * ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * @desc : 结束当前页面
 */
class TitleLeftClickListener implements View.OnClickListener{

    final ActPayList list;

    TitleLeftClickListener(ActPayList list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                list.finish();
                break;
        }
    }
}
