/*
 * Opens the blog detail for the details activity's current blogId whatever view was clicked.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class DetailClickListener implements View.OnClickListener{

    final ActAllDetails details;

    DetailClickListener(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.openBlogDetail(details.blogId);
    }
}
