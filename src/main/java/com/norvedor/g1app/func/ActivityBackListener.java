/*
 * Sends a back press to the loader's context when the image view is clicked, so that context must
 * be an Activity for the cast to succeed.
 */
package com.norvedor.g1app.func;

import android.app.Activity;
import android.view.View;

class ActivityBackListener implements View.OnClickListener {
    final CachedImageLoader owner;

    ActivityBackListener(CachedImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Activity _this = (Activity) owner.context;
        _this.onBackPressed();
    }
}
