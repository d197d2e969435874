/*
 * A tap on the photo view closes the details screen through the activity's back handling.
 */
package com.norvedor.g1app.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class DetailViewTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ActAllDetails details;

    DetailViewTapListener(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        details.onBackPressed();
    }

}
