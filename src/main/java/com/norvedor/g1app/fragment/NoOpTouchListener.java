/*
 * Touch listener that never handles an event: returning false leaves each touch to the view's own
 * handling and to other listeners.
 */
package com.norvedor.g1app.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final FrgActMain activity;

    NoOpTouchListener(FrgActMain main) {
        activity = main;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
