/*
 * Closes the QR code screen when the attached view is clicked, whichever view that is.
 */
package com.norvedor.g1app.activity;

import android.view.View;

/**
 * @desc : 结束当前页面
 */
class QRCodeCloseListener implements View.OnClickListener{

    final ActQRCode code;
    QRCodeCloseListener(ActQRCode code){
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        code.finish();
    }
}
