/*
 * Layout listener for the pay screen. After the first global layout pass it sets isOnGlobalLayout,
 * logs the content height and unregisters itself.
 */
package com.norvedor.g1app.activity;

import android.view.ViewTreeObserver;

import com.norvedor.g1app.basefunc.LogUtil;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActPay payActivity;

    LayoutChangeListener(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onGlobalLayout() {
        this.payActivity.isOnGlobalLayout = true;
        LogUtil.information(this.payActivity.logTag, "mIsOnGlobal = true :" + this.payActivity.contentLayout.getHeight());
        // Removal happens after the first callback, so the flag is set once per registration.
        this.payActivity.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
