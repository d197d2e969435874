/*
 * Passes the blogId of ActVideoDetails to its openBlog method, whichever view was clicked.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
    final ActVideoDetails details;

    VideoPlayClickListener(ActVideoDetails actVideoDetails) {
        this.details = actVideoDetails;
    }

    @Override
    public void onClick(View view) {
        this.details.openBlog(this.details.blogId);
    }
}
