/*
 * Closes ActFunction only for clicks from the title-bar left button r_ib_title_left; any other
 * view id falls to the default branch and does nothing.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class FunctionBackClickListener implements View.OnClickListener {

    final ActFunction function;

    FunctionBackClickListener(ActFunction function) {
        this.function = function;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                // 返回：退出当前页。
                function.finish();
                break;

            default:
                break;
        }
    }
}
