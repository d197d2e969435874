/*
 * Hides the main screen's dots view when run, typically posted to run later; the null check covers
 * a run before that view has been assigned.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

import com.norvedor.g1app.basefunc.LogUtil;

class HideViewRunnable implements Runnable {
    final FrgActMain activity;

    HideViewRunnable(FrgActMain main) {
        activity = main;
    }

    public void run() {
        LogUtil.info2(activity.tag, "gone");
        if (activity.dotsView != null) {
            activity.dotsView.setVisibility(View.GONE);
        }
    }
}
