/*
 * When the payment popup closes, sets the pay screen's window alpha back to 1.0, which is fully
 * opaque.
 */
package com.norvedor.g1app.activity;

import android.widget.PopupWindow;

/**
 * @desc : 父容器背景回到默认亮度
 */
class PayPopupDismissListener implements PopupWindow.OnDismissListener{

    final ActPay pay;

    PayPopupDismissListener(ActPay pay){
        this.pay = pay;
    }

    @Override
    public void onDismiss() {
        pay.setWindowAlpha(1.0f);
    }
}
