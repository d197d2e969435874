/*
 * Finishes the service screen when the title bar's left button is clicked; clicks from any other
 * view id are ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

/**
 * @desc :关闭当前页面
 */
class ServiceCloseListener implements View.OnClickListener{

    final ActService service;

    ServiceCloseListener(ActService service){
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                service.finish();
                break;
        }
    }
}
