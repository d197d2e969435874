/*
 * Sets the owning menu's slide icon to the share_down drawable when the drawer opens, undoing the
 * close listener's change.
 */
package com.norvedor.g1app.func;

import android.widget.SlidingDrawer;

import com.norvedor.g1app.R;

class SlideMenuOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final FunSlideMenu owner;

    SlideMenuOpenListener(FunSlideMenu context) {
        this.owner = context;
    }

    @Override
    public void onDrawerOpened() {
        owner.slideIcon.setImageResource(R.drawable.share_down);
    }
}
