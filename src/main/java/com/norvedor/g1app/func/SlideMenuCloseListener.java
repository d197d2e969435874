/*
 * Sets the owning menu's slide icon to the share_up drawable when the drawer closes, undoing the
 * open listener's change.
 */
package com.norvedor.g1app.func;

import android.widget.SlidingDrawer;

import com.norvedor.g1app.R;

class SlideMenuCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final FunSlideMenu  owner;

    SlideMenuCloseListener(FunSlideMenu menu){
        this.owner=menu;
    }

    @Override
    public void onDrawerClosed() {
        owner.slideIcon.setImageResource(R.drawable.share_up);
    }
}
