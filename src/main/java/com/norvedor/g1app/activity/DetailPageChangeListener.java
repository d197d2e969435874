/*
 * Keeps the page counter current, switching the shared bitmap cache on while the pager is dragged
 * or settling and releasing it once the pager is idle.
 */
package com.norvedor.g1app.activity;

import android.support.v4.view.ViewPager;

import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.LogUtil;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final ActAllDetails details;

    DetailPageChangeListener(ActAllDetails details) {
        this.details = details;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Positions are zero-based, so page 0 of 5 shows 1 / 5; any failure here is logged
            // rather than thrown.
            details.indexText.setText((position + 1) + " / " + details.imageUrls.size());
        } catch (Exception e) {
            LogUtil.error2(details.logTag, "滑动" + e.toString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            BitmapCache.getInstance().init();
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            BitmapCache.getInstance().release();
        }
    }

}
