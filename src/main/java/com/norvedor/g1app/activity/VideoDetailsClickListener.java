/*
 * Handles clicks on the video details screen. Only the left title button reacts, finishing
 * ActVideoDetails with the alpha_in and alpha_out transition; any other view id is ignored.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import com.norvedor.g1app.R;

class VideoDetailsClickListener implements View.OnClickListener {
    final ActVideoDetails details;

    VideoDetailsClickListener(ActVideoDetails actVideoDetails) {
        this.details = actVideoDetails;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r_ib_title_left:
                this.details.finish();
                this.details.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                return;
            default:
                return;
        }
    }
}
