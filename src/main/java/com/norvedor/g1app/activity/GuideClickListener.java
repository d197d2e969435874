/*
 * Handles the guide screen's button: with coverType 1 it only closes the guide; otherwise it marks
 * the first run as done and opens login.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final ActGuide guide;

    GuideClickListener(ActGuide context) {
        this.guide = context;
    }

    @Override
    public void onClick(View v) {
        if (guide.coverType == 1) {
            guide.activity.finish();
        } else {
            guide.markFirstInDone();
            guide.gotoLogin();
        }


    }
}
