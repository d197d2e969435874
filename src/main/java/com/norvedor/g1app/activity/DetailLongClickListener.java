/*
 * Shows the touch helper's popup on long press when one exists, and returns false so the long
 * click is not consumed.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {

    final ActAllDetails details;

    DetailLongClickListener(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public boolean onLongClick(View v) {
        if (details.touchHelper != null) {
            details.touchHelper.showPopup();
        }
        return false;
    }
}
